/*
 * Declares a GWT client bundle that supplies the module's stylesheet and its menu-item image.
 */
package com.zaldarex.server.tools.client;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Resources extends ClientBundle {

    @Source("Style.css")
    Style style();

    @Source("images/Tools.png")
    ImageResource imageMenuItem();
}
