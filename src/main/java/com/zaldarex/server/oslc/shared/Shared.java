/*
 * GWT entry point for this module; its load hook runs no code.
 */
package com.zaldarex.server.oslc.shared;

import com.google.gwt.core.client.EntryPoint;

public class Shared implements EntryPoint {
    @Override
    public void onModuleLoad() {
    }
}
