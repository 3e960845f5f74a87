package com.zaldarex.server.scheduling.client;

import com.google.gwt.resources.client.CssResource;

/**
 * The main stylesheet.
 */
public interface Style extends CssResource {
}
