/*
 * Callback that receives the new visibility, where true means the element is now visible.
 */
package com.zaldarex.server.container.client.event;

public interface VisibilityListener {
	
	void changed(boolean visible);

}
