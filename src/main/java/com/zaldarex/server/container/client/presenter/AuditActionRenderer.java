/*
 * Maps an audit action string to localized display text. AuditAction.from resolves the string, and
 * the switch picks the matching message. Input that does not resolve to a constant, or that
 * resolves to a constant without a case, is returned unchanged.
 */
package com.zaldarex.server.container.client.presenter;

import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.utils.Function;

public class AuditActionRenderer implements Function<String, String> {
	
	private final GHMessages messages;
	
	public AuditActionRenderer(GHMessages messages) {
		this.messages = messages;
	}
	
	@Override
	public String apply(String input) {
		// The result starts as the input, so every path that matches no case returns the raw
		// string.
		String result = input;
		AuditAction action = AuditAction.from(input);
		// When from() returns null the switch is skipped, which avoids the NullPointerException a
		// switch on null would throw.
		if (action != null) {
			switch (action) {
			// Each case only assigns one message. A constant added to AuditAction needs its own
			// case here, or its raw text is what users see.
			case CLEAR_AUDIT_LOG:
				result = messages.audit_action_clear_audit_log();
				break;
			case SECURITY_OFF:
				result = messages.audit_action_security_off();
				break;
			case SECURITY_ON:
				result = messages.audit_action_security_on();
				break;
			case DOMAIN_SECURITY_OFF:
				result = messages.audit_action_domain_security_off();
				break;
			case DOMAIN_SECURITY_ON:
				result = messages.audit_action_domain_security_on();
				break;
			case UNAUTHORISED_ACTION:
				result = messages.audit_action_unauthorised_action();
				break;
			case AUTHENTICATE:
				result = messages.audit_action_authenticate();
				break;
			case CREATE_USER:
				result = messages.audit_action_create_user();
				break;
			case MODIFY_USER:
				result = messages.audit_action_modify_user();
				break;
			case DELETE_USERS:
				result = messages.audit_action_delete_users();
				break;
			// The singular and plural constants, such as CHANGE_PASSWORD and CHANGE_PASSWORDS or
			// DELETE_USER and DELETE_USERS, are distinct and each has its own message.
			case CHANGE_PASSWORD:
				result = messages.audit_action_change_password();
				break;
			case CHANGE_PASSWORDS:
				result = messages.audit_action_change_passwords();
				break;
			case DELETE_USER:
				result = messages.audit_action_delete_user();
				break;
			case ADD_ROLE:
				result = messages.audit_action_add_role();
				break;
			case REMOVE_ROLE:
				result = messages.audit_action_remove_role();
				break;
			case ALTER_ROLES:
				result = messages.audit_action_alter_roles();
				break;
			case ALTER_DATABASE_DESCRIPTOR:
				result = messages.audit_action_alter_database_descriptor();
				break;
			case DELETE_DATABASE_DESCRIPTOR:
				result = messages.audit_action_delete_database_descriptor();
				break;
			case CREATE_DOMAIN:
				result = messages.audit_action_create_domain();
				break;
			case ALTER_DOMAIN:
				result = messages.audit_action_alter_domain();
				break;
			case DELETE_DOMAIN:
				result = messages.audit_action_delete_domain();
				break;
			case RENAME_DOMAIN:
				result = messages.audit_action_rename_domain();
				break;
			case LOCK:
				result = messages.audit_action_lock();
				break;
			case UNLOCK:
				result = messages.audit_action_unlock();
				break;
			case REQUEST_UNLOCK:
				result = messages.audit_action_request_unlock();
				break;
			case LICENSE:
				result = messages.audit_action_license();
				break;
			case REGISTER_PROXY:
				result = messages.audit_action_register_proxy();
				break;
			case SCHEDULE:
				result = messages.audit_action_schedule();
				break;
			case CLEAR:
				result = messages.audit_action_clear();
				break;
			case DEPLOY:
				result = messages.audit_action_deploy();
				break;
			case RESET:
				result = messages.audit_action_reset();
				break;
			case START:
				result = messages.audit_action_start();
				break;
			case STOP:
				result = messages.audit_action_stop();
				break;
			case CLOSE:
				result = messages.audit_action_close();
				break;
			case PUBLISH_PROJECT:
				result = messages.audit_action_publish_project();
				break;
			case DELETE_DOMAIN_PROJECTS:
				result = messages.audit_action_delete_domain_projects();
				break;
			// Constants without a case land here and keep the input string.
			default:
				break;
			}
			
		}
		// The returned value is plain, unescaped text, not SafeHtml.
		return result;
	}
	
}
