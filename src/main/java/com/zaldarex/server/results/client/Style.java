/*
 * Empty CSS resource type returned by the bundle's style accessor.
 */
package com.zaldarex.server.results.client;

import com.google.gwt.resources.client.CssResource;

public interface Style extends CssResource {

}
