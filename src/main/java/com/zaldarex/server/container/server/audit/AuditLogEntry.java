/*
 * Maps one audit log row to the AUDIT_LOG table; entries are built whole by the public constructor
 * and have no setters, so they are written once and read back through getters.
 */
package com.zaldarex.server.container.server.audit;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * An entry of the audit log.
 */
@Entity
@Table(name = "AUDIT_LOG")
public class AuditLogEntry {

	/**
	 * Assigned by the database's identity column on insert, so it is null until the entry is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Milliseconds as given by the caller; AuditService takes them from its TimestampService.
	 */
	private long time;
	private String level;
	@Column(name = "USER_NAME")
	private String userName;
	private String domain;
	private String environment;
	private String source;
	private String action;
	/**
	 * Stored as a large object, so a long formatted message is not limited to a default column
	 * length.
	 */
	@Lob
	private String description;

	/**
	 * For JPA, which needs a no-argument constructor to load entries.
	 */
	protected AuditLogEntry() {
	}

	public AuditLogEntry(final long time, final String level, final String userName, final String domain,
			final String environment, final String source, final String action, final String description) {
		this.time = time;
		this.level = level;
		this.userName = userName;
		this.domain = domain;
		this.environment = environment;
		this.source = source;
		this.action = action;
		this.description = description;
	}

	public long getTime() {
		return time;
	}

	public String getLevel() {
		return level;
	}

	public String getUserName() {
		return userName;
	}

	public String getDomain() {
		return domain;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getSource() {
		return source;
	}

	public String getAction() {
		return action;
	}

	public String getDescription() {
		return description;
	}
}
