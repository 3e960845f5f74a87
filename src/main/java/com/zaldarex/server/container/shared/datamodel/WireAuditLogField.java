package com.zaldarex.server.container.shared.datamodel;

/**
 * The columns of the audit log, in the order they are shown.
 */
public enum WireAuditLogField {
	LEVEL, DATETIME, USER, DOMAIN, ENVIRONMENT, SOURCE, ACTION, DESCRIPTION;

	/**
	 * @return the field of this name, or null if there is none
	 */
	public static WireAuditLogField from(final String name) {
		for (WireAuditLogField field : values()) {
			// Exact, case-sensitive match on the constant name, so "level" or null returns null.
			if (field.name().equals(name)) {
				return field;
			}
		}
		return null;
	}
}
