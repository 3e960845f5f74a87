/*
 * Turns an activity log field into localized header HTML. A switch picks a message for each listed
 * field, and any other field falls back to its enum constant name. The text is then escaped, with
 * newlines turned into <br> tags.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.datamodel.WireActivityLogField;
import com.zaldarex.server.container.shared.utils.Function;

public class ActivityLogFieldRenderer implements Function<WireActivityLogField, SafeHtml> {

	private final GHMessages ghMessages;
	
	public ActivityLogFieldRenderer(GHMessages ghMessages) {
		this.ghMessages = ghMessages;
	}
	
	@Override
	public SafeHtml apply(WireActivityLogField input) {
		String header = renderToString(input); 
		// appendEscapedLines escapes the label and turns each newline into a line break, so a
		// localized label can span several lines.
		return new SafeHtmlBuilder().appendEscapedLines(header).toSafeHtml();
	}

	private String renderToString(WireActivityLogField input) {
		// A null input throws NullPointerException when the switch evaluates it.
		switch (input) {
		case CREATED:
			return ghMessages.wireActivityLogField_createdReceived();
		case LEVEL:
			return ghMessages.wireActivityLogField_level();
		case MESSAGE:
			return ghMessages.wireActivityLogField_message();
		case RECEIVED:
			return ghMessages.wireActivityLogField_received();
		case SOURCE:
			return ghMessages.wireActivityLogField_source();
		case SOURCE_HOST:
			return ghMessages.wireActivityLogField_sourceHost();
		case SOURCE_TYPE:
			return ghMessages.wireActivityLogField_sourceType();
		// Any constant without its own case shows its raw enum name as the header.
		default:
			return input.name();
		}
	}
}
