/*
 * Request for artifacts filtered by type, chosen fields, a search term and a time window, answered
 * with a QueryByFieldsResult. The constructor copies each criterion in and setters can replace it,
 * so a handler sees whatever values were last set.
 */
package com.zaldarex.server.library.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;

public class QueryByFieldsAction extends BaseUserAction<QueryByFieldsResult> {

	/**
	 * The type is text, not ArtifactType; ArtifactType.lookupArtifactType maps such text to a
	 * constant or to null.
	 */
	private String type;
	private String matchRequired;
	private String searchFields;
	private String searchTerm;
	/**
	 * Primitive longs, so an action built through the serialization constructor holds 0 for both
	 * until set.
	 */
	private long   fromTime;
	private long   toTime;
	
	// Instantiation via serialization
	QueryByFieldsAction() {}

	public QueryByFieldsAction(String type, String matchRequired, String searchFields,
									String searchTerm, long fromTime, long toTime) {
		this.type = type; 
		this.matchRequired = matchRequired;
		this.searchFields = searchFields;
		this.searchTerm = searchTerm;
		this.fromTime = fromTime;
		this.toTime = toTime;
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
	public String getSearchFields() {
		return searchFields;
	}
	public void setSearchFields(String searchFields) {
		this.searchFields = searchFields;
	}
	public String getSearchTerm() {
		return searchTerm;
	}
	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}
	public long getFromTime() {
		return fromTime;
	}
	public void setFromTime(long fromTime) {
		this.fromTime = fromTime;
	}
	public long getToTime() {
		return toTime;
	}
	public void setToTime(long toTime) {
		this.toTime = toTime;
	}

}
