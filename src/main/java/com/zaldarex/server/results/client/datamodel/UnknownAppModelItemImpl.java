/*
 * Keeps the name, id, parent and child flag of an item whose kind the client has no class for, so
 * the item can still be shown and expanded. It implements the interface directly instead of
 * extending the model-item base. Its constructor takes parent before hasChildren, the reverse of
 * the other node classes.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IResultsGalleryView;

/**
 * Implementation of a {@link IResultsGalleryView.UnknownAppModelItem}: an item of a type the client does not know
 */
public class UnknownAppModelItemImpl implements IResultsGalleryView.UnknownAppModelItem {

	private final String name;
	private final String id;
	private final IResultsGalleryView.AppModelItem parent;
	private final boolean hasChildren;

	public UnknownAppModelItemImpl(String name, String id, IResultsGalleryView.AppModelItem parent, boolean hasChildren) {
		this.name = name;
		this.id = id;
		this.parent = parent;
		this.hasChildren = hasChildren;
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

	@Override
	public <RETURN_TYPE> RETURN_TYPE accept(IResultsGalleryView.AppModelItemVisitor<RETURN_TYPE> visitor) {
		// Gives visitors a separate overload for unknown items, so each visitor chooses how to
		// render them.
		return visitor.visit(this);
	}

}
