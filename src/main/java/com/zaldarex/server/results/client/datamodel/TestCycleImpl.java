package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IResultsGalleryView;

/**
 * Implementation of a {@link IResultsGalleryView.TestCycle} model item: a test cycle that was run, whose executions the gallery lists
 */
public class TestCycleImpl extends AbstractAppModelItem implements IResultsGalleryView.TestCycle {

	/**
	 * Unlike folders and components, it takes no children flag, only a name, an id and a parent.
	 */
	public TestCycleImpl(String name, String id, IResultsGalleryView.AppModelItem parent) {
		super(name, id, parent);
	}

	/**
	 * Dispatches to the test cycle overload of the visitor and returns what the visitor returns.
	 */
	@Override
	public <RETURN_TYPE> RETURN_TYPE accept(IResultsGalleryView.AppModelItemVisitor<RETURN_TYPE> visitor) {
		return visitor.visit(this);
	}

}
