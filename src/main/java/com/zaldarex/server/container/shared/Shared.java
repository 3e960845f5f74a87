/*
 * GWT module entry point whose load hook does nothing, plus a shared empty-string constant.
 */
package com.zaldarex.server.container.shared;

import com.google.gwt.core.client.EntryPoint;

public class Shared implements EntryPoint
{

	public final static String EMPTY_STRING = "";

	@Override
	public void onModuleLoad()
	{
	}

}
