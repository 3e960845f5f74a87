/*
 * Renders a role as the HTML-escaped text of the name that RoleNameFunction gives for it, for use
 * in cell widgets.
 */
package com.zaldarex.server.container.client.widget.cells;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.text.shared.AbstractSafeHtmlRenderer;
import com.zaldarex.server.container.shared.datamodel.Role;

/**
 * Shows a role by its display name.
 */
public class RoleNameRenderer extends AbstractSafeHtmlRenderer<Role> {

    private final RoleNameFunction roleNameFunction = new RoleNameFunction();

    @Override
    public SafeHtml render(Role role) {
        String name = roleNameFunction.apply(role);
        // A null name gives empty HTML rather than a null result; fromString escapes the name, so
        // markup characters in it show as text.
        return name == null ? SafeHtmlUtils.EMPTY_SAFE_HTML : SafeHtmlUtils.fromString(name);
    }
}
