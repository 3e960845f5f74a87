/*
 * When the module loads, this creates the resource bundle and injects its stylesheet, so later
 * code can reach the bundle through a static getter.
 */
package com.zaldarex.server.results.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;

public class ResultsClient implements EntryPoint {

	private static Resources resources;

	@Override
	public void onModuleLoad() {
		resources = GWT.create(Resources.class);
		resources.style().ensureInjected();
	}

	/**
	 * Returns null until onModuleLoad has run.
	 */
	public static Resources getResources() {
		return resources;
	}
}
