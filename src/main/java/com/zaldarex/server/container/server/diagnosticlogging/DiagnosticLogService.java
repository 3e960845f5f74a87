/*
 * Writes received log events to the database through a LogTable and reads pages of them back for
 * the client. On write, it asks the injected EventSourceService list in order to turn each event's
 * source id into a display name, keeping the id when none knows it, and it flattens the context
 * map to text. On read, each stored row becomes a map keyed by WireDiagnosticLogField names plus
 * the row's own context keys. Separate queries over the same time range fetch the total count and
 * the filter options.
 */
package com.zaldarex.server.container.server.diagnosticlogging;

import com.ibm.zaldarex.logging.impl.LogEvent;
import com.zaldarex.server.container.server.logging.LogTable;
import com.zaldarex.server.container.shared.action.GetDiagnosticLogAction;
import com.zaldarex.server.container.shared.action.GetDiagnosticLogResult;
import com.zaldarex.server.container.shared.datamodel.WireDiagnosticLogField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManagerFactory;

/**
 * The diagnostic log: the log events that agents and proxies send to the server (see
 * {@link DiagnosticLogRestServiceController}), kept in the server's database. An event's source is named by the
 * {@link EventSourceService}s that know its id, as it was when the event was received.
 */
public class DiagnosticLogService {

	private final LogTable<DiagnosticLogEntry, WireDiagnosticLogField> table;
	private final List<EventSourceService> eventSourceServices;

	public DiagnosticLogService(final EntityManagerFactory entityManagerFactory, final List<EventSourceService> eventSourceServices) {
		// Only LEVEL, LOGGER and SOURCE can filter, each mapped to the entity attribute of that
		// name; the table is built on the "received" attribute.
		final Map<WireDiagnosticLogField, String> filterAttributes = new HashMap<WireDiagnosticLogField, String>();
		filterAttributes.put(WireDiagnosticLogField.LEVEL, "level");
		filterAttributes.put(WireDiagnosticLogField.LOGGER, "logger");
		filterAttributes.put(WireDiagnosticLogField.SOURCE, "source");
		this.table = new LogTable<DiagnosticLogEntry, WireDiagnosticLogField>(entityManagerFactory, DiagnosticLogEntry.class, "received",
				filterAttributes);
		this.eventSourceServices = eventSourceServices;
	}

	/**
	 * Stores the events of one batch, as read by {@code LogEventMessageFactory.parseMessageSet}.
	 */
	public void log(final List<LogEvent> events) {
		// Caches names for this batch only, so each distinct source id is looked up once per call.
		final Map<String, String> sources = new HashMap<String, String>();
		final List<DiagnosticLogEntry> entries = new ArrayList<DiagnosticLogEntry>();
		for (LogEvent event : events) {
			if (!sources.containsKey(event.getSourceId())) {
				sources.put(event.getSourceId(), getSourceName(event.getSourceId()));
			}
			// The level is stored by its enum name, and the context map is flattened to text
			// before it is persisted.
			entries.add(new DiagnosticLogEntry(event.getTimestamp(), event.getReceivedTimestamp(), event.getRemoteTimeOffsetMillis(),
					event.getLevel().name(), event.getLoggerName(), event.getMessage(), event.getTraceData(), sources.get(event.getSourceId()),
					LogTable.contextToText(event.getContextData())));
		}
		// All entries of the batch go to the table in one call after the loop.
		table.persist(entries);
	}

	/**
	 * @return the page of entries the query selects, newest first, with their number, the names of their context
	 *         values and the values each filter column takes in the time range
	 */
	public GetDiagnosticLogResult getLog(final GetDiagnosticLogAction query) {
		final List<Map<String, String>> log = new ArrayList<Map<String, String>>();
		final Set<String> contextProperties = new HashSet<String>();
		for (DiagnosticLogEntry entry : table.find(query.getStartTimestamp(), query.getEndTimestamp(), query.getSelectedFilterValues(),
				query.getStart(), query.getLength())) {
			final Map<String, String> context = LogTable.contextFromText(entry.getContext());
			final StringBuilder contextData = new StringBuilder();
			for (Map.Entry<String, String> value : context.entrySet()) {
				// Joins key=value pairs with newlines and no leading one, so context {a=1, b=2}
				// becomes "a=1\nb=2" in the map's iteration order.
				contextData.append(contextData.length() == 0 ? "" : "\n").append(value.getKey()).append('=').append(value.getValue());
			}
			contextProperties.addAll(context.keySet());
			// The row starts as a copy of the context, so a context key equal to one of the wire
			// field names below is overwritten by the fixed value.
			final Map<String, String> row = new HashMap<String, String>(context);
			row.put(WireDiagnosticLogField.LEVEL.name(), entry.getLevel());
			row.put(WireDiagnosticLogField.CREATED.name(), LogTable.formatTime(entry.getCreated()));
			row.put(WireDiagnosticLogField.TIME_OFFSET.name(), Long.toString(entry.getTimeOffset()));
			row.put(WireDiagnosticLogField.LOGGER.name(), entry.getLogger());
			row.put(WireDiagnosticLogField.MESSAGE.name(), entry.getMessage());
			// A missing trace is sent as an empty string.
			row.put(WireDiagnosticLogField.TRACEDATA.name(), entry.getTraceData() == null ? "" : entry.getTraceData());
			row.put(WireDiagnosticLogField.SOURCE.name(), entry.getSource());
			row.put(WireDiagnosticLogField.RECEIVED.name(), LogTable.formatTime(entry.getReceived()));
			row.put(WireDiagnosticLogField.CONTEXT_DATA.name(), contextData.toString());
			log.add(row);
		}
		// The count uses the same time range and filters but not start and length, so it is the
		// total across all pages, not the size of this page.
		final GetDiagnosticLogResult result = new GetDiagnosticLogResult(
				table.count(query.getStartTimestamp(), query.getEndTimestamp(), query.getSelectedFilterValues()), log, contextProperties);
		result.getPossibleFilterValues().putAll(table.getPossibleFilterValues(query.getStartTimestamp(), query.getEndTimestamp()));
		return result;
	}

	/**
	 * The first service that knows the id wins and gives "host (type)": host h1 and type T give
	 * "h1 (T)". With none, the raw id is kept.
	 */
	private String getSourceName(final String id) {
		for (EventSourceService service : eventSourceServices) {
			final EventSource source = service.getSource(id);
			if (source != null) {
				return source.getHost() + " (" + source.getType() + ")";
			}
		}
		return id;
	}
}
