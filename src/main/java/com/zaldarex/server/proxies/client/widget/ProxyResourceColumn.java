/*
 * Text column that reads one property from a resource map using the field's key, and hands out a
 * header titled with the field's name.
 */
package com.zaldarex.server.proxies.client.widget;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.cellview.client.TextHeader;
import com.zaldarex.server.proxies.shared.datamodel.ObservationResourcePropertyName;

import java.util.HashMap;
import java.util.Map;

/**
 * A single column for a proxy resource table.
 * 
 */
public class ProxyResourceColumn extends Column<Map<String, String>, String> {

	private final ObservationResourcePropertyName field;
	/**
	 * Static cache shared by every instance and keyed by field name, so columns with the same name
	 * reuse one header object; entries are never removed.
	 */
	private static final Map<String, Header<String>> headers = new HashMap<String, Header<String>>();

	public ProxyResourceColumn(final ObservationResourcePropertyName field) {
		super(new TextCell());
		this.field = field;
	}

	@Override
	public String getValue(final Map<String, String> resource) {
		// Yields null when the resource map has no entry for the field's key.
		return resource.get(field.key);
	}

	public Header<String> getHeader() {
		if(headers.containsKey(field.name)){
			return headers.get(field.name);
		} else {
			Header<String> header = new TextHeader(field.name);
			headers.put(field.name, header);
			return header;
		}
	}

}
