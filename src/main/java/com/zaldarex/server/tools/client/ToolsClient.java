/*
 * Creates the resource bundle and injects its styles, either at module load or lazily on first
 * request, and shares that one instance through a static field.
 */
package com.zaldarex.server.tools.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;

public class ToolsClient implements EntryPoint {

    private static Resources resources;

    @Override
    public void onModuleLoad() {
        resources = GWT.create(Resources.class);
        resources.style().ensureInjected();
    }

    public static Resources getResources() {
        if (resources == null) {
            resources = GWT.create(Resources.class);
            resources.style().ensureInjected();
        }
        return resources;
    }
    
}
