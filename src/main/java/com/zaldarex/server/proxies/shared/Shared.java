/*
 * Empty GWT entry point, so the module loads without running any startup code.
 */
package com.zaldarex.server.proxies.shared;

import com.google.gwt.core.client.EntryPoint;

public class Shared implements EntryPoint {
	public void onModuleLoad() {}
}
