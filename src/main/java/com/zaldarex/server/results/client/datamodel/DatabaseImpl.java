/*
 * Immutable gallery tree node for a database. It holds a name, an id, a has-children flag and a
 * parent item, and it routes visitors to their database case.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IResultsGalleryView;

/**
 * Implementation of a {@link IResultsGalleryView.Database} model item
 */
public class DatabaseImpl implements IResultsGalleryView.Database {

	private final String name;
	private final String id;
	private final boolean hasChildren;
	private final IResultsGalleryView.AppModelItem parent;

	public DatabaseImpl(String name, String id, boolean hasChildren, IResultsGalleryView.AppModelItem parent) {
		this.name = name;
		this.id = id;
		this.hasChildren = hasChildren;
		this.parent = parent;
	}

	@Override
	public boolean hasChildren() {
		return hasChildren;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public IResultsGalleryView.AppModelItem getParent() {
		return parent;
	}

	/**
	 * Calls the visitor's overload for Database and returns whatever value that visitor produces.
	 */
	@Override
	public <RETURN_TYPE> RETURN_TYPE accept(IResultsGalleryView.AppModelItemVisitor<RETURN_TYPE> visitor) {
		return visitor.visit(this);
	}

}
