/*
 * JPA entity for one activity log row in ACTIVITY_LOG; ActivityLogService builds it from a report
 * and reads it back through the getters to fill a result row.
 */
package com.zaldarex.server.container.server.logging;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * An entry of the activity log: what an agent, a proxy, a REST client or the server reported.
 */
@Entity
@Table(name = "ACTIVITY_LOG")
public class ActivityLogEntry {

	/**
	 * The database assigns the id on insert, so it is null until the entry is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Millisecond timestamps, one set by the source and one by the server on receipt;
	 * ActivityLogService has its table sort and expire entries by received.
	 */
	private long created;
	private long received;
	private String level;
	private String sourceType;
	private String sourceHost;
	private String sourceId;
	/**
	 * Stored as a large object, so long messages and JSON contexts are not held to a short string
	 * column.
	 */
	@Lob
	private String message;
	@Lob
	private String context;

	/**
	 * No-argument constructor JPA needs to build entities when loading them.
	 */
	protected ActivityLogEntry() {
	}

	public ActivityLogEntry(final long created, final long received, final String level, final String sourceType,
			final String sourceHost, final String sourceId, final String message, final String context) {
		this.created = created;
		this.received = received;
		this.level = level;
		this.sourceType = sourceType;
		this.sourceHost = sourceHost;
		this.sourceId = sourceId;
		this.message = message;
		this.context = context;
	}

	public long getCreated() {
		return created;
	}

	public long getReceived() {
		return received;
	}

	public String getLevel() {
		return level;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getSourceHost() {
		return sourceHost;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * @return the context as stored, see {@link LogTable#contextToText}
	 */
	public String getContext() {
		return context;
	}
}
