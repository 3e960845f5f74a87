/*
 * GWT event carrying the breadcrumb trail of navigation items for handlers to update from. The
 * list is either given directly, copied from varargs, or derived from a BreadcrumbPlace by walking
 * its parent places up to the root.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;
import com.zaldarex.server.container.client.place.BreadcrumbPlace;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Event fired once navigation changes */
public class NavigationEvent extends GwtEvent<NavigationChangeHandler> {

	public static final Type<NavigationChangeHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<NavigationChangeHandler>();

	private final List<NavigationItem> items;

	public NavigationEvent(NavigationItem... items) {
		// Varargs are copied into a new list, while the List constructor keeps the caller's list
		// as is.
		this.items = new ArrayList<NavigationItem>(items.length);
		for (NavigationItem item : items) {
			this.items.add(item);
		}
	}

	public NavigationEvent(List<NavigationItem> items) {
		this.items = items;
	}

	public NavigationEvent(BreadcrumbPlace place) {
		this(getNavigationItemsForPlace(place));
	}

	/**
	 * Each place's item is pushed as the walk goes up through the parents. For child, parent and
	 * root, the Stack (a Vector, hence a List) holds child at index 0 and root last.
	 */
	private static List<NavigationItem> getNavigationItemsForPlace(BreadcrumbPlace breadcrumbPlace) {
		Stack<NavigationItem> items = new Stack<NavigationItem>();
		// The do-while always includes the starting place and stops once getParentPlace returns
		// null; a null start throws.
		do {
			NavigationItem navigationItem = breadcrumbPlace.getNavigationItem();
			items.push(navigationItem);
			breadcrumbPlace = breadcrumbPlace.getParentPlace();
		} while (breadcrumbPlace != null);
		return items;
	}

	@Override
	public Type<NavigationChangeHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(NavigationChangeHandler handler) {
		handler.updateNavigation(this);
	}

	public List<NavigationItem> getItems() {
		return items;
	}

}
