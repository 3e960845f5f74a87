/*
 * Keeps string preferences per domain in memory and writes the whole map to one browser cookie
 * after each change. The constructor parses any existing cookie and writes it straight back, which
 * renews its expiry. The text format is "id=key:value,key:value", with domains joined by '#'.
 * Boolean preferences are stored as "true" or "false".
 */
package com.zaldarex.server.container.client;

import com.zaldarex.server.container.shared.datamodel.DomainDetails;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CookieBasedPreferences implements Preferences {
	private static final long ONE_DAY_IN_MILLISECONDS = 86400000;
	private static final String PREFERENCES_COOKIE = "ServerPreferencesCookie";

	/**
	 * Lookups depend on DomainDetails equality; entries parsed from the cookie are keyed by a
	 * DomainDetails built from the id and the id text.
	 */
	private final Map<DomainDetails, Map<String, String>> preferences;

	public CookieBasedPreferences() {
		preferences = new HashMap<DomainDetails, Map<String, String>>();

		String preferencesString = com.google.gwt.user.client.Cookies.getCookie(PREFERENCES_COOKIE);
		if (preferencesString == null) {
			preferencesString = "";
		}
		parsePreferences(preferencesString);
		savePreferences();
	}

	@Override
	public void set(DomainDetails domain, String key, String value) {
		Map<String, String> map = preferences.get(domain);
		if (map == null) {
			map = new HashMap<String, String>();
			preferences.put(domain, map);
		}
		map.put(key, value);
		savePreferences();
	}

	@Override
	public void set(DomainDetails domain, String key, boolean booleanValue) {
		String value = String.valueOf(booleanValue);
		set(domain, key, value);
	}

	@Override
	public String get(DomainDetails domain, String key) {
		Map<String, String> map = preferences.get(domain);
		if (map == null) {
			return null;
		}
		return map.get(key);
	}

	@Override
	public Boolean getBoolean(DomainDetails domain, String key) {
		String val = get(domain, key);
		if (val != null) {
			return Boolean.parseBoolean(val);
		}
		return null;
	}

	/**
	 * Domain 5 with {a:1, b:x} and domain 7 with {c:true} give "5=a:1,b:x#7=c:true", ordered as
	 * the HashMap iterates. The trailing ',' and '#' are trimmed, and a domain with an empty map
	 * gives "5=".
	 */
	private String buildPreferencesString() {
		String outputString = "";
		for (DomainDetails domain : preferences.keySet()) {
			outputString += domain.id + "=";
			Map<String, String> map = preferences.get(domain);
			for (String key : map.keySet()) {
				String value = map.get(key);
				outputString += key + ":" + value + ",";
			}
			if (outputString.endsWith(",")) {
				outputString = outputString.substring(0, outputString.length() - 1);
			}
			outputString += "#";
		}
		if (outputString.endsWith("#")) {
			outputString = outputString.substring(0, outputString.length() - 1);
		}

		return outputString;
	}

	private void parsePreferences(String preferencesString) {
		// An empty cookie splits into [""], which the check below skips, so no domains are
		// created.
		String[] domainPrefs = preferencesString.split("#");
		if (domainPrefs.length > 0 && !domainPrefs[0].isEmpty()) {
			for (String domainPref : domainPrefs) {
				String[] parts = domainPref.split("=");
				String domainString = parts[0];
				try {
					long dominId = Long.valueOf(domainString);
					DomainDetails domain = new DomainDetails(Long.valueOf(dominId), domainString);
					Map<String, String> map = preferences.get(domain);
					if (map == null) {
						map = new HashMap<String, String>();
						preferences.put(domain, map);
					}

					String[] prefPairs = parts[1].split(",");
					for (String pairs : prefPairs) {
						// The -1 limit keeps empty trailing values, so "k:" stores key "k" with
						// value "".
						String[] keyValue = pairs.split(":", -1);
						String key = keyValue[0];
						String value = keyValue[1];
						map.put(key, value);
					}
				} catch (NumberFormatException e) {
					// Ignore entries whose domain id is not a number.
				}
			}
		}
	}

	private void savePreferences() {
		String preferencesString = buildPreferencesString();
		long now = System.currentTimeMillis();
		// 86400000 × 30 = 2592000000 ms, so the cookie expires 30 days after each save.
		now = now + (ONE_DAY_IN_MILLISECONDS * 30);
		Date plus6Months = new Date(now);
		com.google.gwt.user.client.Cookies.setCookie(PREFERENCES_COOKIE, preferencesString, plus6Months);
	}

}
