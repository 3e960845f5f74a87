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
		NLSResources resources = new NLSResources(locale);
		return resources;
	}

	public ResourceBundle getBundle() {
		Locale locale = this.locale;
		if (locale == null)
			locale = LocaleThreadLocal.get();
		if (locale == null)
			locale = Locale.getDefault();
		ResourceBundle resource = ResourceBundle.getBundle("com.ibm.zaldarex.server.microbroker.nls.broker", locale);
		return resource;
	}

	public String get(String key, Object... messages) {
		return MessageFormat.format(getBundle().getString(key), messages);
	}

}
