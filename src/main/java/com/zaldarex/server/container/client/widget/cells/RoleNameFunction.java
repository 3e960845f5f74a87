/*
 * Maps a role to its localized display name for the user, domain admin and API user roles. Every
 * other role, and null, yields null, which RolesCell uses to drop the role.
 */
package com.zaldarex.server.container.client.widget.cells;

import com.google.gwt.core.client.GWT;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.utils.Function;

public class RoleNameFunction implements Function<Role, String> {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    @Override
    public String apply(Role input) {
        if (Role.USER.equals(input)) {
            return ghMessages.userRolesCell_user();
        }
        if (Role.DOMAIN_ADMIN.equals(input)) {
            return ghMessages.userRolesCell_domainAdmin();
        }
        if (Role.API_USER.equals(input)) {
            return ghMessages.userRolesCell_apiUser();
        }
        return null;
    }

}
