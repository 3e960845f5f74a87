/*
 * Renders a user as the HTML-escaped user name. A null user gives empty HTML, or appends nothing
 * to the builder.
 */
package com.zaldarex.server.container.client.widget.cells;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.text.shared.SafeHtmlRenderer;
import com.zaldarex.server.container.shared.datamodel.User;

public class UserNameRenderer implements SafeHtmlRenderer<User> {

	public SafeHtml render(User object) {
		if (object == null) {
			return SafeHtmlUtils.EMPTY_SAFE_HTML;
		}
		// fromString escapes the name, matching appendEscaped in the builder overload.
		return SafeHtmlUtils.fromString(object.getName());
	}

	public void render(User object, SafeHtmlBuilder builder) {
		if (object != null) {
			builder.appendEscaped(object.getName());
		}
	}

}
