/*
 * ClientBundle declaring the stylesheet and the icons for the proxies screens; GWT generates the
 * implementation when ProxiesClient calls GWT.create on it.
 */
package com.zaldarex.server.proxies.client;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Resources extends ClientBundle {

    @Source("Style.css")
    Style style();

    @Source("images/agents.png")
    public ImageResource imageMenuItem();

    @Source("images/view.png")
    public ImageResource viewRules();

    @Source("images/delete all.png")
    public ImageResource clearAllRules();

    @Source("images/delete.png")
    public ImageResource clearRule();

    /**
     * Uses the same image file as viewRules, so both actions show the same icon.
     */
    @Source("images/view.png")
    public ImageResource viewJdbcAttributes();

    /**
     * One icon per activity level, from unknown through none, low, medium and high.
     */
    @Source("images/al-unknown.png")
    public ImageResource activityLevelUnknown();

    @Source("images/al-none.png")
    public ImageResource activityLevelNone();

    @Source("images/al-low.png")
    public ImageResource activityLevelLow();

    @Source("images/al-medium.png")
    public ImageResource activityLevelMedium();

    @Source("images/al-high.png")
    public ImageResource activityLevelHigh();

}
