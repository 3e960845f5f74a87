package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IResultsGalleryView;

/**
 * Implementation of a {@link IResultsGalleryView.Test} model item: a test that was run, whose executions the gallery lists
 */
public class TestImpl implements IResultsGalleryView.Test {

	private final String name;
	private final String id;
	private final IResultsGalleryView.AppModelItem parent;

	public TestImpl(String name, String id, IResultsGalleryView.AppModelItem parent) {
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

	@Override
	public <RETURN_TYPE> RETURN_TYPE accept(IResultsGalleryView.AppModelItemVisitor<RETURN_TYPE> visitor) {
		return visitor.visit(this);
	}

}
