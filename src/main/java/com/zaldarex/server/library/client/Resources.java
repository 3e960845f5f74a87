/*
 * Declares the client bundle that GWT builds from the named stylesheet and images: one style, a
 * menu item image, and an enabled and a disabled icon each for view, edit and delete.
 */
package com.zaldarex.server.library.client;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Resources extends ClientBundle
{
    @Source("Style.css")
    Style style();

    @Source("images/image_menu_item.png")
    ImageResource imageMenuItem();
    
    @Source("images/view.png")
    ImageResource viewIcon();

    @Source("images/view_disabled.png")
    ImageResource viewIconDisabled();

    @Source("images/edit.png")
    ImageResource editIcon();

    @Source("images/edit_disabled.png")
    ImageResource editIconDisabled();

    @Source("images/delete.png")
    ImageResource deleteIcon();

    @Source("images/delete_disabled.png")
    ImageResource deleteIconDisabled();
}
