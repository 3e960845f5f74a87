/*
 * Persists one received log event in DIAGNOSTIC_LOG as a flat JPA row that DiagnosticLogService
 * writes in batches and reads back through LogTable. The three free-text fields are large objects
 * because messages, traces and context can exceed a normal column.
 */
package com.zaldarex.server.container.server.diagnosticlogging;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * An entry of the diagnostic log: a log event that an agent or a proxy sent to rest/logging/.
 */
@Entity
@Table(name = "DIAGNOSTIC_LOG")
public class DiagnosticLogEntry {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * The event's own timestamp, its receive timestamp and the remote time offset in milliseconds,
	 * copied from LogEvent by DiagnosticLogService.
	 */
	private long created;
	private long received;
	private long timeOffset;
	private String level;
	private String logger;
	@Lob
	private String message;
	@Lob
	private String traceData;
	/**
	 * The sender's display name, resolved when the batch arrived, or the raw source id when no
	 * service knew that id.
	 */
	private String source;
	/**
	 * Holds the context values as text from LogTable.contextToText; contextFromText turns them
	 * back into a map.
	 */
	@Lob
	private String context;

	protected DiagnosticLogEntry() {
	}

	public DiagnosticLogEntry(final long created, final long received, final long timeOffset, final String level,
			final String logger, final String message, final String traceData, final String source, final String context) {
		this.created = created;
		this.received = received;
		this.timeOffset = timeOffset;
		this.level = level;
		this.logger = logger;
		this.message = message;
		this.traceData = traceData;
		this.source = source;
		this.context = context;
	}

	public long getCreated() {
		return created;
	}

	public long getReceived() {
		return received;
	}

	public long getTimeOffset() {
		return timeOffset;
	}

	public String getLevel() {
		return level;
	}

	public String getLogger() {
		return logger;
	}

	public String getMessage() {
		return message;
	}

	public String getTraceData() {
		return traceData;
	}

	public String getSource() {
		return source;
	}

	public String getContext() {
		return context;
	}
}
