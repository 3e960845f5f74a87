/*
 * Shared placeholder gallery item with no name, id or parent and no children, which routes
 * visitors to their unknown-item case.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IResultsGalleryView;

/**
 * App model item representing a "Loading" message, shown while results are
 * still pending.
 */
public class LoadingAppModelItem implements IResultsGalleryView.UnknownAppModelItem {

	/**
	 * The only instance, since the constructor is private, so callers can recognise this
	 * placeholder by reference.
	 */
	public static final LoadingAppModelItem INSTANCE = new LoadingAppModelItem();
	
	private LoadingAppModelItem() {
	}
	
	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public IResultsGalleryView.AppModelItem getParent() {
		return null;
	}

	@Override
	public boolean hasChildren() {
		return false;
	}

	@Override
	public <RETURN_TYPE> RETURN_TYPE accept(IResultsGalleryView.AppModelItemVisitor<RETURN_TYPE> visitor) {
		return visitor.visit(this);
	}

}
