package com.zaldarex.server.container.server.util;

import java.util.Locale;
import java.util.Map;

public final class LocaleResolver {

	private LocaleResolver() {
	}

	/**
	 * Picks the value for the locale as resource bundles do: the full locale, then its language and country,
	 * then its language, then {@link Locale#ROOT}.
	 *
	 * @return the value found, or null when none of these is in the map
	 */
	public static <T> T resolveLocale(final Map<Locale, T> values, final Locale locale) {
		if (locale != null) {
			// The locale is rebuilt from language and country, which drops any script or
			// extension. For de_CH, de_CH is tried twice, then de.
			final Locale[] candidates = { locale, new Locale(locale.getLanguage(), locale.getCountry()), new Locale(locale.getLanguage()) };
			for (Locale candidate : candidates) {
				// containsKey is used so that a key mapped to null gives null instead of falling
				// back.
				if (values.containsKey(candidate)) {
					return values.get(candidate);
				}
			}
		}
		return values.get(Locale.ROOT);
	}
}
