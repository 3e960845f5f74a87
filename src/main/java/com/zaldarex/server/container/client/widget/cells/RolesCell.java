/*
 * Renders a set of roles as one escaped text line. Each role is named through RoleNameFunction,
 * roles without a name are dropped, and the names are sorted case-insensitively and joined with
 * the localized separator.
 */
package com.zaldarex.server.container.client.widget.cells;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class RolesCell extends AbstractCell<Set<Role>> {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    private static final RoleNameFunction NAME_FUNCTION = new RoleNameFunction();

    @Override
    public void render(Context context, Set<Role> value, SafeHtmlBuilder sb) {
        // A null set renders nothing. An empty set, or one holding only unnamed roles, passes an
        // empty list to the join.
        if (value != null) {
            ArrayList<String> roleNamesList = new ArrayList<String>(
                    value.size());
            for (Role role : value) {
                String roleName = NAME_FUNCTION.apply(role);
                if (roleName != null) {
                    roleNamesList.add(roleName);
                }
            }
            // Sorting makes the text independent of the set's iteration order.
            Collections.sort(roleNamesList, String.CASE_INSENSITIVE_ORDER);
            String rolesNamesText = CollectionUtils.join(roleNamesList,
                    ghMessages.userRolesCell_roleSeparator());
            sb.appendEscaped(rolesNamesText);
        }
    }

}
