/*
 * Response carrying the artifact list for a get-all request.
 */
package com.zaldarex.server.library.shared.action;

import com.zaldarex.server.library.shared.Artifact;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetAllArtifactsResult implements Result {

	private List<Artifact> artifacts;
	
	// Construction via serialization
	GetAllArtifactsResult() {}
	
	/**
	 * Stores the caller's list reference as given, with no copy or null check.
	 */
	public GetAllArtifactsResult(List<Artifact> artifacts) {
		this.artifacts = artifacts;
	}

	public List<Artifact> getArtifacts() {
		return artifacts;
	}
}
