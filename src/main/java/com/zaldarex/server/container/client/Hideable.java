package com.zaldarex.server.container.client;

/**
 * This is a general purpose interface which has the hide method. It can be added to widgets, panels,
 * focus panels, popups etc so that they can be easily hidden when a place changes.  
 *
 */
public interface Hideable {

	public void hide();
	
}
