package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IResultsGalleryView;

/**
 * The name, id and parent that every model item of the results gallery has; each kind of item answers its visitor
 */
public abstract class AbstractAppModelItem implements IResultsGalleryView.AppModelItem {

	private final String name;
	private final String id;
	private final IResultsGalleryView.AppModelItem parent;

	/**
	 * All three values are fixed at construction. Subclasses add their own accept method, and some
	 * also add a children flag.
	 */
	protected AbstractAppModelItem(String name, String id, IResultsGalleryView.AppModelItem parent) {
		this.name = name;
		this.id = id;
		this.parent = parent;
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

}
