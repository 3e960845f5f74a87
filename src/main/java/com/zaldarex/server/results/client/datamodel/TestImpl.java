package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IResultsGalleryView;

/**
 * Implementation of a {@link IResultsGalleryView.Test} model item: a test that was run, whose executions the gallery lists
 */
public class TestImpl extends AbstractAppModelItem implements IResultsGalleryView.Test {

	/**
	 * Unlike folders and components, it takes no children flag, only a name, an id and a parent.
	 */
	public TestImpl(String name, String id, IResultsGalleryView.AppModelItem parent) {
		super(name, id, parent);
	}

	/**
	 * Dispatches to the test overload of the visitor and returns what the visitor returns.
	 */
	@Override
	public <RETURN_TYPE> RETURN_TYPE accept(IResultsGalleryView.AppModelItemVisitor<RETURN_TYPE> visitor) {
		return visitor.visit(this);
	}

}
