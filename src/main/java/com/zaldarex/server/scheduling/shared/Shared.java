/*
 * GWT module entry point with no startup work, holding shared scheduling string constants.
 */
package com.zaldarex.server.scheduling.shared;

import com.google.gwt.core.client.EntryPoint;

public class Shared implements EntryPoint{

	public static final String ANY_AGENT_ADDRESS = "@Anywhere";
	public static final String TAG_PREFIX = "@Tags:";

	public void onModuleLoad() {}

}
