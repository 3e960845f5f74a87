/*
 * Runs code only once the page's host frame element has non-zero height and width. Code submitted
 * while the frame is hidden goes into a static queue, and one window resize handler is registered
 * for the whole queue. On the first resize where the frame is visible, the handler runs the queue
 * in order, empties it and removes itself, so a later deferral registers a fresh handler.
 */
package com.zaldarex.server.container.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Window;

import java.util.LinkedList;

public class FrameVisibilityUtils {
	
	/**
	 * A height or width of zero counts as hidden.
	 */
	private final static native boolean isFrameVisible() /*-{
            return ($wnd.frameElement.offsetHeight != 0 && $wnd.frameElement.offsetWidth != 0);
    }-*/;

	private final static LinkedList<Runnable> runnables = new LinkedList<Runnable>();
	private static HandlerRegistration resizeHandlerRegistration;
	
	public static void doWhenFrameVisible(final Runnable runnable) {
		if(isFrameVisible()) {
			Log.debug("Frame is visible, running: " + runnable);
			runnable.run();
		} else {
			Log.debug("Frame is not visible, deferring: " + runnable);
			runnables.add(runnable);
			if (resizeHandlerRegistration == null) {
				resizeHandlerRegistration = Window.addResizeHandler(new ResizeHandler() {
					@Override
					public void onResize(ResizeEvent event) {
						if(isFrameVisible()) {
							for(Runnable deferredRunnable: runnables) {
								Log.debug("Frame is now visible, running deffered: " + deferredRunnable);
								deferredRunnable.run();
							}
							runnables.clear();
							resizeHandlerRegistration.removeHandler();
							resizeHandlerRegistration = null;
						} else {
							Log.debug("Frame is not visible, leaving runnables deferring");
						}
					}
				});
			}
		}
	}

}
