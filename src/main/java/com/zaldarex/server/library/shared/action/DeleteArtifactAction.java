/*
 * Serializable user action, parameterised with DeleteArtifactResult, that carries the Artifact to
 * delete; the no-argument constructor leaves artifact null for the serializer to fill.
 */
package com.zaldarex.server.library.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.library.shared.Artifact;

public class DeleteArtifactAction extends BaseUserAction<DeleteArtifactResult> {

	private Artifact artifact;

	// Construction via serialization
	DeleteArtifactAction() {}

	public DeleteArtifactAction(Artifact artifact) {
		this.artifact = artifact;
	}

	public Artifact getArtifact() {
		return artifact;
	}
}
