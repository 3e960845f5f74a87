package com.zaldarex.server.container.server.logging;

import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.action.GetActivityLogAction;
import com.zaldarex.server.container.shared.action.GetActivityLogResult;
import com.zaldarex.server.container.shared.datamodel.WireActivityLogField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;

/**
 * The activity log: what agents, proxies, REST clients and the server report, kept in the server's database for a
 * number of days (3 until set), counted from when an entry was received. Expired entries are removed every hour
 * from {@link #init()} on, and when the days are changed.
 */
public class ActivityLogService {

	/**
	 * Used while no ActivityLogSettings row exists.
	 */
	static final int DEFAULT_DAYS_TO_KEEP = 3;

	/**
	 * One day in milliseconds (86,400,000); a long so that days times this cannot overflow an int.
	 */
	private static final long ONE_DAY = 24L * 60 * 60 * 1000;
	private static final long PURGE_INTERVAL = 60L * 60 * 1000;
	private static final Logger logger = Logger.getLogger(ActivityLogService.class.getName());

	private final LogTable<ActivityLogEntry, WireActivityLogField> table;
	private final TimestampService timestampService;
	private Timer timer;

	public ActivityLogService(final EntityManagerFactory entityManagerFactory, final TimestampService timestampService) {
		// The attribute names go into JPQL, so they must match the fields of ActivityLogEntry.
		final Map<WireActivityLogField, String> filterAttributes = new HashMap<WireActivityLogField, String>();
		filterAttributes.put(WireActivityLogField.LEVEL, "level");
		filterAttributes.put(WireActivityLogField.SOURCE_TYPE, "sourceType");
		filterAttributes.put(WireActivityLogField.SOURCE_HOST, "sourceHost");
		// Entries are ranged, sorted and expired by the time received, not the time created.
		this.table = new LogTable<ActivityLogEntry, WireActivityLogField>(entityManagerFactory, ActivityLogEntry.class, "received",
				filterAttributes);
		this.timestampService = timestampService;
	}

	public void init() {
		// A daemon thread, so the timer does not keep the JVM alive on shutdown.
		timer = new Timer("Activity log expiry", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					purgeExpiredEntries();
				} catch (RuntimeException e) {
					logger.log(Level.WARNING, "Could not remove the expired activity log entries", e);
				}
			}
		}, 0, PURGE_INTERVAL);
	}

	public void destroy() {
		timer.cancel();
	}

	/**
	 * @param level the name of a {@code com.zaldarex.vie.comms.logger.Logger.LogEvent.Level}
	 * @param context named values shown in columns of their own, or null
	 */
	public void log(final long created, final long received, final String level, final String sourceType, final String host,
			final String sourceId, final String message, final Map<String, String> context) {
		// Each entry is stored in a transaction of its own.
		table.persist(Collections.singleton(new ActivityLogEntry(created, received, level, sourceType, host, sourceId, message,
				LogTable.contextToText(context))));
	}

	/**
	 * @return the page of entries the query selects, newest first, with their number, the names of their context
	 *         values and the values each filter column takes in the time range
	 */
	public GetActivityLogResult getLog(final GetActivityLogAction query) {
		final List<Map<String, String>> log = new ArrayList<Map<String, String>>();
		final Set<String> contextProperties = new HashSet<String>();
		for (ActivityLogEntry entry : table.find(query.getStartTimestamp(), query.getEndTimestamp(), query.getSelectedFilterValues(),
				query.getStart(), query.getLength())) {
			// The context values come first, so a context key named like one of the fixed columns
			// below is overwritten.
			final Map<String, String> row = LogTable.contextFromText(entry.getContext());
			contextProperties.addAll(row.keySet());
			final String received = LogTable.formatTime(entry.getReceived());
			row.put(WireActivityLogField.LEVEL.name(), entry.getLevel());
			// This column shows both times, created above received.
			row.put(WireActivityLogField.CREATED.name(), LogTable.formatTime(entry.getCreated()) + "\n" + received);
			row.put(WireActivityLogField.RECEIVED.name(), received);
			row.put(WireActivityLogField.SOURCE_TYPE.name(), entry.getSourceType());
			row.put(WireActivityLogField.SOURCE_HOST.name(), entry.getSourceHost());
			row.put(WireActivityLogField.SOURCE.name(), entry.getSourceHost() + "\n" + entry.getSourceType());
			row.put(WireActivityLogField.MESSAGE.name(), entry.getMessage());
			log.add(row);
		}
		final GetActivityLogResult result = new GetActivityLogResult(
				table.count(query.getStartTimestamp(), query.getEndTimestamp(), query.getSelectedFilterValues()), log, contextProperties);
		// The possible values ignore the selected filters, so every value in the range stays
		// offered.
		result.getPossibleFilterValues().putAll(table.getPossibleFilterValues(query.getStartTimestamp(), query.getEndTimestamp()));
		return result;
	}

	public int getDaysToKeep() {
		final ActivityLogSettings settings = table.inTransaction(session -> session.find(ActivityLogSettings.class, ActivityLogSettings.ID));
		// No settings row yet means the default of 3 days.
		return settings == null ? DEFAULT_DAYS_TO_KEEP : settings.getDaysToKeep();
	}

	/**
	 * Keeps the entries for the given days from now on, and removes those older.
	 */
	public void setDaysToKeep(final int daysToKeep) {
		// Settings always have id 1, so merge replaces the single row rather than adding one.
		table.inTransaction(session -> session.merge(new ActivityLogSettings(daysToKeep)));
		// Purged at once so a shorter period takes effect without waiting for the hourly run.
		purgeExpiredEntries();
	}

	/**
	 * Removes the entries received longer ago than the days to keep.
	 */
	public void purgeExpiredEntries() {
		// For example, with 3 days the cutoff is now minus 259,200,000 ms; with 0 days everything
		// received before now goes.
		table.deleteBefore(timestampService.currentTimeMillis() - getDaysToKeep() * ONE_DAY);
	}
}
