/*
 * Contract for breadcrumb places: a navigation item, a parent place (null at the root) and a
 * reload flag.
 */
package com.zaldarex.server.container.client.place;

import com.zaldarex.server.container.client.event.NavigationItem;

public interface BreadcrumbPlace {
	NavigationItem getNavigationItem();
	
	BreadcrumbPlace getParentPlace();

	void setForceReload(boolean reload);
	
	boolean isReloadRequired();
}
