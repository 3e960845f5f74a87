/*
 * Maps class names in Style.css to methods returning the generated class names.
 */
package com.zaldarex.server.library.client;

import com.google.gwt.resources.client.CssResource;

public interface Style extends CssResource
{
    String container();
    
    String saveCancelPanel();
    
    String alignMiddle();
}
