/*
 * An operation node of the results gallery tree. Name, id and parent are kept by the base class.
 * Whether it can be expanded is a flag fixed at construction, not derived from any child list.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IResultsGalleryView;

/**
 * Implementation of a {@link IResultsGalleryView.Operation} model item
 */
public class OperationImpl extends AbstractAppModelItem implements IResultsGalleryView.Operation {

	private final boolean hasChildren;

	public OperationImpl(String name, String id, boolean hasChildren, IResultsGalleryView.AppModelItem parent) {
		super(name, id, parent);
		this.hasChildren = hasChildren;
	}

	@Override
	public boolean hasChildren() {
		return hasChildren;
	}

	@Override
	public <RETURN_TYPE> RETURN_TYPE accept(IResultsGalleryView.AppModelItemVisitor<RETURN_TYPE> visitor) {
		// Passes itself to the visitor, so the overload chosen for this class runs, and returns
		// that overload's result.
		return visitor.visit(this);
	}

}
