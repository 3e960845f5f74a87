/*
 * Request for artifacts of a type whose labels match, answered with a QueryByLabelsResult. The
 * labels come as one String, the same form ArtifactCommonFields uses, and matchRequired is free
 * text, so whoever reads them settles their format.
 */
package com.zaldarex.server.library.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;

public class QueryByLabelsAction extends BaseUserAction<QueryByLabelsResult> {

	private String type;
	private String matchRequired;
	private String labels;
	
	// Instantiation via serialization
	QueryByLabelsAction() {}

	public QueryByLabelsAction(String type, String matchRequired, String labels) {
		this.type = type; 
		this.matchRequired = matchRequired;
		this.labels = labels;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMatchRequired() {
		return matchRequired;
	}
	public void setMatchRequired(String matchRequired) {
		this.matchRequired = matchRequired;
	}
	public String getLabels() {
		return labels;
	}
	public void setLabels(String labels) {
		this.labels = labels;
	}
}
