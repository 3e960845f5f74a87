package com.zaldarex.server.proxies.server.nls;

import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is a central utility for localized strings. One can have
 * different resource bundles but use this class to look them up against
 * the appropriate locale.
 */
public class NLSResources {

	/**
	 * The shared instance has a null locale, so each lookup resolves the locale again instead of
	 * keeping one.
	 */
	private static final NLSResources instance = new NLSResources();
	
	private final Locale locale;

	/**
	 * Constructor which will identify and use the current session locale
	 * when looking up keys
	 */
	private NLSResources() {
		this.locale = null;
	}
	
	/**
	 * Constructor which uses the supplied locale when looking up keys
	 * @param locale
	 */
	private NLSResources(Locale locale) {
		this.locale = locale;
	}
	
	/**
	 * Get an instance of this class. This can be shared, as the class is thread safe
	 * @return a {@link NLSResources}
	 */
	public static NLSResources getInstance() {
		return instance;
	}
	
	/**
	 * Get an instance of this class with a set locale
	 * @param locale The locale to use for this instance
	 * @return a new {@link NLSResources} object
	 */
	public static NLSResources getInstance(Locale locale) {
		return new NLSResources(locale);
	}
	
	
	/**
	 * Obtain a bundle
	 * @return a resource bundle file
	 */
	public ResourceBundle getBundle() {
		// Locale precedence is the locale given at construction, then the current thread's
		// LocaleThreadLocal value, then the JVM default. For example, getInstance() on a thread
		// with no locale set uses Locale.getDefault().
		Locale locale = this.locale;
		
		if (locale == null)
			locale = LocaleThreadLocal.get();
		
		if (locale == null)
			locale = Locale.getDefault();
		
		return ResourceBundle.getBundle("com.zaldarex.server.proxies.server.nls.proxiesSrv", locale);
	}
	
	/**
	 * Fills the {0}, {1}… placeholders of the key's pattern with messages. A key missing from the
	 * bundle throws MissingResourceException.
	 */
	public String get(String key, Object ... messages) {
		return MessageFormat.format(getBundle().getString(key), messages);
	}
}
