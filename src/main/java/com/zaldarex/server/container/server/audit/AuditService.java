/*
 * Writes audit entries through a LogTable over AuditLogEntry and reads them back for the client.
 * log stamps each entry with the service clock, the current user and the formatted message, then
 * persists it alone. getSummary and getLog turn a query's time range, filters and paging into
 * LogTable counts and finds, and getLog turns each entry into a map keyed by wire field.
 */
package com.zaldarex.server.container.server.audit;

import com.zaldarex.server.container.server.context.CommandContext;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.logging.LogTable;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.action.BaseAuditLogQueryAction;
import com.zaldarex.server.container.shared.action.GetAuditLogAction;
import com.zaldarex.server.container.shared.action.GetAuditLogResult;
import com.zaldarex.server.container.shared.action.GetAuditLogSummaryResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.persistence.EntityManagerFactory;

/**
 * The audit log: what was done on the server, and by whom, kept in the server's database. An entry's description is
 * the server message ({@link NLSResources}) of the key given, made with the arguments given; its source is the part
 * that logged it, the key's prefix. The user is the one of the current command (the default user outside one).
 */
public class AuditService {

	/**
	 * Message key of the entry that clear writes; its prefix before the underscore, auditService,
	 * becomes the entry's source.
	 */
	private static final String CLEARED_KEY = "auditService_auditLogCleared";

	private final LogTable<AuditLogEntry, WireAuditLogField> table;
	private final ContextService contextService;
	private final TimestampService timestampService;

	public AuditService(final EntityManagerFactory entityManagerFactory, final ContextService contextService,
			final TimestampService timestampService) {
		// Maps each filterable wire field to the AuditLogEntry attribute it filters on; DATETIME
		// and DESCRIPTION have no entry here.
		final Map<WireAuditLogField, String> filterAttributes = new HashMap<WireAuditLogField, String>();
		filterAttributes.put(WireAuditLogField.LEVEL, "level");
		filterAttributes.put(WireAuditLogField.USER, "userName");
		filterAttributes.put(WireAuditLogField.DOMAIN, "domain");
		filterAttributes.put(WireAuditLogField.ENVIRONMENT, "environment");
		filterAttributes.put(WireAuditLogField.SOURCE, "source");
		filterAttributes.put(WireAuditLogField.ACTION, "action");
		// LogTable is given the entity class, the name of its time attribute and this filter map.
		this.table = new LogTable<AuditLogEntry, WireAuditLogField>(entityManagerFactory, AuditLogEntry.class, "time", filterAttributes);
		this.contextService = contextService;
		this.timestampService = timestampService;
	}

	/**
	 * Logs an entry tied to no domain or environment.
	 */
	public void log(final Level level, final String key, final AuditAction action, final String... args) {
		log(level, key, action, null, null, args);
	}

	public void log(final Level level, final String key, final AuditAction action, final Domain domain,
			final Environment environment, final String... args) {
		final CommandContext context = contextService.getCommandContext();
		// Falls back to the default user both when no command context is set up on this thread and
		// when the context has no user.
		final User user = context == null || context.getUser() == null ? User.getDefaultUser() : context.getUser();
		// Source is the key up to its first underscore: auditService_auditLogCleared gives
		// auditService, and a key with no underscore is used whole; key, level and action must not
		// be null, as each is dereferenced.
		final int sourceEnd = key.indexOf('_');
		// The message is looked up and formatted now, so the stored description keeps the wording
		// it had when logged; the Object[] cast hands the arguments over as the argument array.
		table.persist(Collections.singleton(new AuditLogEntry(timestampService.currentTimeMillis(), level.getName(), user.getName(),
				domain == null ? null : domain.getName(), environment == null ? null : environment.getName(),
				sourceEnd < 0 ? key : key.substring(0, sourceEnd), action.name(), NLSResources.getInstance().get(key, (Object[]) args))));
	}

	/**
	 * @return the number of entries the query selects, and the values each filter column takes in its time range
	 */
	public GetAuditLogSummaryResult getSummary(final BaseAuditLogQueryAction<?> query) {
		// The count applies the selected filter values, while the possible values depend only on
		// the time range, so the client can offer every value seen in that range.
		final GetAuditLogSummaryResult result = new GetAuditLogSummaryResult(
				table.count(query.getStartTimestamp(), query.getEndTimestamp(), query.getSelectedFilterValues()));
		result.getPossibleFilterValues().putAll(table.getPossibleFilterValues(query.getStartTimestamp(), query.getEndTimestamp()));
		return result;
	}

	/**
	 * @return the page of entries the query selects, newest first
	 */
	public GetAuditLogResult getLog(final GetAuditLogAction query) {
		final List<Map<WireAuditLogField, String>> log = new ArrayList<Map<WireAuditLogField, String>>();
		for (AuditLogEntry entry : table.find(query.getStartTimestamp(), query.getEndTimestamp(), query.getSelectedFilterValues(),
				query.getStart(), query.getLength())) {
			final Map<WireAuditLogField, String> row = new HashMap<WireAuditLogField, String>();
			row.put(WireAuditLogField.LEVEL, entry.getLevel());
			row.put(WireAuditLogField.DATETIME, LogTable.formatTime(entry.getTime()));
			row.put(WireAuditLogField.USER, entry.getUserName());
			// Entries logged without a domain or environment hold null there, which is sent as an
			// empty string; the other fields are passed as stored.
			row.put(WireAuditLogField.DOMAIN, valueOrEmpty(entry.getDomain()));
			row.put(WireAuditLogField.ENVIRONMENT, valueOrEmpty(entry.getEnvironment()));
			row.put(WireAuditLogField.SOURCE, entry.getSource());
			row.put(WireAuditLogField.ACTION, entry.getAction());
			row.put(WireAuditLogField.DESCRIPTION, entry.getDescription());
			log.add(row);
		}
		return new GetAuditLogResult(log);
	}

	/**
	 * Removes every entry, then logs who cleared the log.
	 */
	public void clear() {
		// Deleting first means the clearing entry written next survives it.
		table.deleteAll();
		log(Level.INFO, CLEARED_KEY, AuditAction.CLEAR_AUDIT_LOG);
	}

	private static String valueOrEmpty(final String value) {
		return value == null ? "" : value;
	}
}
