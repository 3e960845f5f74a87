package com.zaldarex.server.library.server.nls;

import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Return Locale specific resources.
 * 
 * The {@link Locale} is taken from {@link LocaleThreadLocal}, falling back to the default
 * {@link Locale} when none is set.
 * 
 */
public class NLSResources {

	private static final NLSResources instance = new NLSResources();

	private NLSResources() {
	}

	public static NLSResources getInstance() {
		return instance;
	}

	/**
	 * Looked up on every call so that each thread's current locale applies.
	 */
	private ResourceBundle getBundle() {
		Locale locale = LocaleThreadLocal.get();

		if (locale == null) {
			locale = Locale.getDefault();
		}
		return ResourceBundle
				.getBundle("com.zaldarex.server.library.server.nls.GHMessages", locale);
	}

	/**
	 * An unknown key throws MissingResourceException. The text is a MessageFormat pattern, so {0}
	 * takes the first argument.
	 */
	public String get(String key, Object... messages) {
		return MessageFormat.format(getBundle().getString(key), messages);
	}

}
