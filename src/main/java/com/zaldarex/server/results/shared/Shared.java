/*
 * GWT module entry point whose load hook does nothing.
 */
package com.zaldarex.server.results.shared;

import com.google.gwt.core.client.EntryPoint;

/**
 * GWT EntryPoint
 */
public class Shared implements EntryPoint {

	public void onModuleLoad() {
	}
}
