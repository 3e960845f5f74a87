package com.zaldarex.server.proxies.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The resources a proxy has observed, each a map from property key to value, with the order of their columns.
 */
public class ProxyObservedResourcesMatrix implements IsSerializable {

	public List<ObservationResourcePropertyName> fieldOrder = new ArrayList<ObservationResourcePropertyName>();
	/**
	 * A set of rows, so two rows with identical key-value maps collapse into one and row order is
	 * not kept.
	 */
	public Set<Map<String, String>> matrix = new HashSet<Map<String, String>>();

	public ProxyObservedResourcesMatrix() {
	}

	/**
	 * The given list is stored as it is, not copied.
	 */
	public void setFieldOrder(List<ObservationResourcePropertyName> fieldOrder) {
		this.fieldOrder = fieldOrder;
	}

}
