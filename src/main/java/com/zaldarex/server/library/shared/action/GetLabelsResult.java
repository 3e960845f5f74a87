/*
 * Response holding label strings as a Set, so each label appears at most once.
 */
package com.zaldarex.server.library.shared.action;

import java.util.Set;

import net.customware.gwt.dispatch.shared.Result;

public class GetLabelsResult implements Result {

	private Set<String> labels;
	
	// Construction via serialization
	GetLabelsResult() {}
	
	/**
	 * Keeps the given set reference unchanged.
	 */
	public GetLabelsResult(Set<String> labels) {
		this.labels = labels;
	}

	public Set<String> getLabels() {
		return labels;
	}
}
