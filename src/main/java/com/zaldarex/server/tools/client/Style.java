/*
 * Gives typed access to a CSS class name defined in the bundled stylesheet.
 */
package com.zaldarex.server.tools.client;

import com.google.gwt.resources.client.CssResource;

public interface Style extends CssResource {

    String alignMiddle();

}
