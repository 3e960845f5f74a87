/*
 * Turns an audit log field name into its localized label. WireAuditLogField.from resolves the
 * string, and the switch picks a message. Any name that does not resolve, or that resolves to a
 * field without a case, is returned as given.
 */
package com.zaldarex.server.container.client.presenter;

import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;
import com.zaldarex.server.container.shared.utils.Function;

public class AuditLogFieldRenderer implements Function<String, String> {
	
	private final GHMessages messages;
	
	public AuditLogFieldRenderer(GHMessages messages) {
		this.messages = messages;
	}
	
	@Override
	public String apply(String input) {
		// The result starts as the input, so a name that is not recognised shows as itself.
		String result = input;
		WireAuditLogField field = WireAuditLogField.from(input);
		// The null check skips the switch, which would throw on a null enum.
		if(field != null) {
			switch (field) {
			case ACTION:
				result = messages.audit_log_field_action();
				break;
			case DATETIME:
				result = messages.audit_log_field_datetime();
				break;
			case DESCRIPTION:
				result = messages.audit_log_field_description();
				break;
			case DOMAIN:
				result = messages.audit_log_field_domain();
				break;
			case ENVIRONMENT:
				result = messages.audit_log_field_environment();
				break;
			case LEVEL:
				result = messages.audit_log_field_level();
				break;
			case SOURCE:
				result = messages.audit_log_field_source();
				break;
			case USER:
				result = messages.audit_log_field_user();
				break;
			// Fields without a case keep the original string.
			default:
				break;
			}
		}
		return result;
	}
	
}
