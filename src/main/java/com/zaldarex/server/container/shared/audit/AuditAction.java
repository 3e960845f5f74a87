package com.zaldarex.server.container.shared.audit;

/**
 * What an audit log entry records.
 */
public enum AuditAction {
	/**
	 * from matches on these names, so renaming a constant makes its old name give null.
	 */
	CLEAR_AUDIT_LOG, SECURITY_OFF, SECURITY_ON, DOMAIN_SECURITY_OFF, DOMAIN_SECURITY_ON, UNAUTHORISED_ACTION, AUTHENTICATE,
	CREATE_USER, MODIFY_USER, DELETE_USERS, CHANGE_PASSWORD, CHANGE_PASSWORDS, DELETE_USER, ADD_ROLE, REMOVE_ROLE, ALTER_ROLES,
	ALTER_DATABASE_DESCRIPTOR, DELETE_DATABASE_DESCRIPTOR, CREATE_DOMAIN, ALTER_DOMAIN, DELETE_DOMAIN, RENAME_DOMAIN,
	LOCK, UNLOCK, REQUEST_UNLOCK, LICENSE, REGISTER_PROXY, SCHEDULE, CLEAR, DEPLOY, RESET, START, STOP, CLOSE, PUBLISH_PROJECT,
	DELETE_DOMAIN_PROJECTS;

	/**
	 * @return the action of this name, or null if there is none
	 */
	public static AuditAction from(final String name) {
		// Unlike valueOf, an unknown name or null gives null rather than an exception.
		for (AuditAction action : values()) {
			if (action.name().equals(name)) {
				return action;
			}
		}
		return null;
	}
}
