package com.zaldarex.server.proxies.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Implemented by anything that must refresh the proxies when a RefreshProxiesRequestEvent fires.
 */
public interface RefreshProxiesRequestHandler extends EventHandler{
	
	/**
	 * Event handle method to refresh the proxies 
	 */
	public void refreshProxies();

}
