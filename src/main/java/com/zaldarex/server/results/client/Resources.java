/*
 * Declares the GWT client bundle that pairs the stylesheet and the menu-item image with accessor
 * methods.
 */
package com.zaldarex.server.results.client;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Resources extends ClientBundle {
	@Source("Style.css")
	Style style();

	@Source("images/image_menu_item.png")
	ImageResource imageMenuItem();
}
