/*
 * Gives the shared GWT module an entry point whose load hook does nothing.
 */
package com.zaldarex.server.tools.shared;

import com.google.gwt.core.client.EntryPoint;

@SuppressWarnings({ "checkstyle:FinalClass", "PMD.UseUtilityClass" })
public class Shared implements EntryPoint {
    @Override
    public void onModuleLoad() {
        // does nothing in SHARED
    }
}
