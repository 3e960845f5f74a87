/*
 * GWT client bundle for the scheduling module: it supplies the main stylesheet and the icons the
 * scheduling view draws, and GWT.create in SchedulingClient generates each accessor from the file
 * named in its @Source annotation.
 */
package com.zaldarex.server.scheduling.client;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Resources extends ClientBundle {
    /** Accessor method for the Style.css file. */
    @Source("Style.css")
    Style style();

    @Source("images/scheduling.png")
    ImageResource imageMenuItem();

    @Source("images/media_play_green.png")
    ImageResource playGreen();

    @Source("images/media_pause.png")
    ImageResource pauseBlue();

    @Source("images/error_small.png")
    ImageResource errorSmall();

    @Source("images/document_time.png")
    ImageResource documentTime();

    @Source("images/document_out.png")
    ImageResource documentOut();
}
