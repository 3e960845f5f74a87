/*
 * Looks up localized messages in the broker resource bundle and formats them with MessageFormat.
 * The shared instance has no fixed locale, so it follows the calling thread's locale and falls
 * back to the JVM default. getInstance(Locale) returns a new object pinned to the given locale.
 */
package com.ibm.zaldarex.server.microbroker.nls;

import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class NLSResources {
	private final static NLSResources instance = new NLSResources();
	private final Locale locale;

	private NLSResources() {
		locale = null;
	}

	private NLSResources(Locale locale) {
		this.locale = locale;
	}

	public static NLSResources getInstance() {
		return instance;
	}

	public static NLSResources getInstance(Locale locale) {
		return new NLSResources(locale);
	}

	/**
	 * The bundle is resolved on every call, so a change to the thread's locale takes effect at
	 * once.
	 */
	public ResourceBundle getBundle() {
		Locale locale = this.locale;
		if (locale == null)
			locale = LocaleThreadLocal.get();
		if (locale == null)
			locale = Locale.getDefault();
		return ResourceBundle.getBundle("com.ibm.zaldarex.server.microbroker.nls.broker", locale);
	}

	public String get(String key, Object... messages) {
		// The arguments fill the {0}, {1} placeholders; a key missing from the bundle makes
		// getString throw MissingResourceException.
		return MessageFormat.format(getBundle().getString(key), messages);
	}

}
