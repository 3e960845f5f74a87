package com.zaldarex.server.container.server.nls;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public final class LocaleUtils {

	private LocaleUtils() {
	}

	/**
	 * The client's preferred locale. A tag written with underscores (en_US), which the servlet container
	 * does not parse, is read as if written with hyphens.
	 */
	public static Locale getLocaleAndFixMalformedTags(final HttpServletRequest request) {
		final String header = request.getHeader("Accept-Language");
		// Headers without an underscore are left to the container.
		if (header != null && header.indexOf('_') >= 0) {
			final String first = header.split(",")[0].split(";")[0].trim();
			final Locale locale = Locale.forLanguageTag(first.replace('_', '-'));
			if (!locale.getLanguage().isEmpty()) {
				return locale;
			}
		}
		return request.getLocale();
	}
}
