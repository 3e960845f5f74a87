package com.zaldarex.vie.comms.i18n;

import java.util.Locale;

/**
 * The locale of the request being served on this thread, set by the dispatch and the REST filter.
 */
public final class LocaleThreadLocal {

	/**
	 * Each thread has its own value; a pooled thread keeps it into its next request unless
	 * remove() is called.
	 */
	private static final ThreadLocal<Locale> LOCALE = new ThreadLocal<Locale>();

	private LocaleThreadLocal() {
	}

	/**
	 * @return the locale of the request being served, or null when none was set
	 */
	public static Locale get() {
		return LOCALE.get();
	}

	public static void set(final Locale locale) {
		LOCALE.set(locale);
	}

	public static void remove() {
		LOCALE.remove();
	}
}
