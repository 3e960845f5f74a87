/*
 * Text column for one rule field. The field object both extracts the cell text from a rule and
 * supplies the header title, and headers are cached by that title.
 */
package com.zaldarex.server.proxies.client.widget;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.cellview.client.TextHeader;
import com.zaldarex.server.proxies.client.view.IProxiesView;

import java.util.HashMap;
import java.util.Map;

/**
 * A single column for a proxy rule table.
 * 
 */
public class ProxyRuleColumn extends Column<IProxiesView.ProxyRule, String> {

	private final IProxiesView.ProxyRuleField field;
	/**
	 * Static cache shared by all instances and keyed by field name, so two fields with the same
	 * name share one header; entries are never removed.
	 */
	private static final Map<String, Header<String>> headers = new HashMap<String, Header<String>>();

	public ProxyRuleColumn(final IProxiesView.ProxyRuleField field) {
		super(new TextCell());
		this.field = field;
	}

	@Override
	public String getValue(final IProxiesView.ProxyRule rule) {
		return field.getValue(rule);
	}

	public Header<String> getHeader() {
		if(headers.containsKey(field.getName())){
			return headers.get(field.getName());
		} else {
			Header<String> header = new TextHeader(field.getName());
			headers.put(field.getName(), header);
			return header;
		}
	}

}
