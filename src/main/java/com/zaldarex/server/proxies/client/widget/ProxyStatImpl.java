package com.zaldarex.server.proxies.client.widget;

import com.zaldarex.server.proxies.client.view.IProxiesView;

import java.util.List;

/**
 * One row of the statistics grid: a statistic's name and its values, newest period first.
 */
public class ProxyStatImpl implements IProxiesView.ProxyStat {

	private final String name;
	private final List<String> values;

	public ProxyStatImpl(final String name, final List<String> values) {
		this.name = name;
		// Keeps the caller's list, so later changes to that list show up in this row.
		this.values = values;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<String> getValues() {
		return values;
	}

	/**
	 * @return true if there is no value to show for any period
	 */
	@Override
	public boolean isEmptyOrNull() {
		// True for a null list, an empty list, or a list holding only null or empty strings.
		if (values == null) {
			return true;
		}
		for (String value : values) {
			if (value != null && !value.isEmpty()) {
				return false;
			}
		}
		return true;
	}

}
