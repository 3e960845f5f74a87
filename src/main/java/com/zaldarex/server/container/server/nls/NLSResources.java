/*
 * Singleton that formats the server's localized messages, choosing the bundle by the locale set on
 * the current thread for the request.
 */
package com.zaldarex.server.container.server.nls;

import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The server's localized messages, looked up in the locale of the request being served.
 */
public class NLSResources {

	private static final String BUNDLE = "com.zaldarex.server.container.server.nls.serverMessages";

	private static final NLSResources instance = new NLSResources();

	private NLSResources() {
	}

	public static NLSResources getInstance() {
		return instance;
	}

	public ResourceBundle getBundle() {
		Locale locale = LocaleThreadLocal.get();
		if (locale == null) {
			// When the thread has no locale, the JVM default is used.
			locale = Locale.getDefault();
		}
		return ResourceBundle.getBundle(BUNDLE, locale);
	}

	public String get(final String key, final Object... messages) {
		// The bundle text is a MessageFormat pattern, so "{0} failed" with "deploy" gives "deploy
		// failed"; an unknown key throws MissingResourceException.
		return MessageFormat.format(getBundle().getString(key), messages);
	}
}
