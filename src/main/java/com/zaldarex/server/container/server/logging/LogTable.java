package com.zaldarex.server.container.server.logging;

import com.zaldarex.server.container.server.orm.Transactions;
import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * One of the server's logs (audit, activity, diagnostic), kept as JPA entities that have a time attribute. It reads
 * the entries of a time range, newest first, keeping those that have, for each filtered column, one of the values
 * asked for (no value asked for: no filter); and it lists the values each filter column takes in a time range.
 *
 * @param <E> the entity
 * @param <F> the columns of the log
 */
public class LogTable<E, F extends Enum<F>> {

	/**
	 * ObjectMapper is safe to share between threads once configured, and it is never reconfigured
	 * here.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	private final EntityManagerFactory entityManagerFactory;
	private final String entityName;
	private final String timeAttribute;
	private final Map<F, String> filterAttributes;

	/**
	 * @param filterAttributes the entity attribute of each column that can be filtered on
	 */
	public LogTable(final EntityManagerFactory entityManagerFactory, final Class<E> entityType, final String timeAttribute,
			final Map<F, String> filterAttributes) {
		this.entityManagerFactory = entityManagerFactory;
		// The simple class name is the JPA entity name used in the queries, which holds only while
		// @Entity gives no other name.
		this.entityName = entityType.getSimpleName();
		this.timeAttribute = timeAttribute;
		this.filterAttributes = filterAttributes;
	}

	public void persist(final Collection<E> entries) {
		inTransaction(session -> {
			for (E entry : entries) {
				session.persist(entry);
			}
			return null;
		});
	}

	/**
	 * @param end the latest time, or null for no limit
	 * @param length the number of entries at most, or 0 for all
	 */
	public List<E> find(final long start, final Long end, final Map<F, List<String>> filters, final int first, final int length) {
		return inTransaction(session -> {
			final Query query = query(session, "SELECT e", start, end, filters,
					" ORDER BY e." + timeAttribute + " DESC, e.id DESC");
			query.setFirstResult(first);
			// Zero or a negative length means no limit.
			if (length > 0) {
				query.setMaxResults(length);
			}
			final List<E> entries = new ArrayList<E>();
			for (Object entry : query.getResultList()) {
				entries.add(entryType(entry));
			}
			return entries;
		});
	}

	public int count(final long start, final Long end, final Map<F, List<String>> filters) {
		return inTransaction(session -> ((Number) query(session, "SELECT COUNT(e)", start, end, filters, "").getSingleResult()).intValue());
	}

	/**
	 * @return for each filter column, the values its entries in the time range have, in order
	 */
	public Map<F, List<String>> getPossibleFilterValues(final long start, final Long end) {
		return inTransaction(session -> {
			final Map<F, List<String>> values = new HashMap<F, List<String>>();
			for (Map.Entry<F, String> filter : filterAttributes.entrySet()) {
				final String attribute = "e." + filter.getValue();
				final List<String> columnValues = new ArrayList<String>();
				// No filters are passed, so the values listed are those of the whole range, not of
				// the current selection.
				for (Object value : query(session, "SELECT DISTINCT " + attribute, start, end, null,
						" AND " + attribute + " IS NOT NULL ORDER BY " + attribute).getResultList()) {
					columnValues.add((String) value);
				}
				values.put(filter.getKey(), columnValues);
			}
			return values;
		});
	}

	/**
	 * Removes the entries older than the given time.
	 */
	public void deleteBefore(final long time) {
		// Strictly older: an entry at exactly the given time is kept.
		inTransaction(session -> session.createQuery("DELETE FROM " + entityName + " e WHERE e." + timeAttribute + " < :time")
				.setParameter("time", time).executeUpdate());
	}

	public void deleteAll() {
		inTransaction(session -> session.createQuery("DELETE FROM " + entityName + " e").executeUpdate());
	}

	/**
	 * @return the time as the log shows it, in the locale of the request being served
	 */
	public static String formatTime(final long time) {
		final Locale locale = LocaleThreadLocal.get();
		// For example, a short date and a medium time such as "3/14/21 2:05:09 PM" in an English
		// locale; with no request locale, the JVM default is used.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale == null ? Locale.getDefault() : locale)
				.format(new Date(time));
	}

	/**
	 * @return the context of an entry (names and values) as it is stored: JSON, or null for none
	 */
	public static String contextToText(final Map<String, String> context) {
		try {
			// Both null and empty maps are stored as null, so both read back as an empty map.
			return context == null || context.isEmpty() ? null : JSON.writeValueAsString(context);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Map<String, String> contextFromText(final String text) {
		try {
			// A new, changeable map is returned even for null, since getLog adds its columns to
			// it.
			return text == null ? new HashMap<String, String>() : JSON.<Map<String, String>> readValue(text, new TypeReference<Map<String, String>>() {
			});
		} catch (IOException e) {
			// Stored text that is not a JSON map of strings is treated as corrupt data.
			throw new IllegalStateException(e);
		}
	}

	private Query query(final EntityManager session, final String select, final long start, final Long end,
			final Map<F, List<String>> filters, final String rest) {
		final StringBuilder jpql = new StringBuilder(select).append(" FROM ").append(entityName).append(" e WHERE e.")
				.append(timeAttribute).append(" >= :start");
		if (end != null) {
			jpql.append(" AND e.").append(timeAttribute).append(" <= :end");
		}
		final List<List<String>> values = new ArrayList<List<String>>();
		if (filters != null) {
			for (Map.Entry<F, List<String>> filter : filters.entrySet()) {
				final String attribute = filterAttributes.get(filter.getKey());
				// Filters on columns without an attribute, or with no values, are skipped; an
				// empty IN list would not be valid JPQL.
				if (attribute != null && filter.getValue() != null && !filter.getValue().isEmpty()) {
					// Parameters are named v0, v1, ... by position in values, so the numbers here
					// and in the binding loop below match.
					jpql.append(" AND e.").append(attribute).append(" IN :v").append(values.size());
					values.add(filter.getValue());
				}
			}
		}
		final Query query = session.createQuery(jpql.append(rest).toString()).setParameter("start", start);
		if (end != null) {
			query.setParameter("end", end);
		}
		for (int i = 0; i < values.size(); i++) {
			query.setParameter("v" + i, values.get(i));
		}
		return query;
	}

	@SuppressWarnings("unchecked")
	private E entryType(final Object entry) {
		return (E) entry;
	}

	/**
	 * Does the work in a transaction of its own.
	 */
	public <T> T inTransaction(final Function<EntityManager, T> work) {
		return Transactions.inTransaction(entityManagerFactory, work);
	}
}
