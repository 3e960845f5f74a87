/*
 * Serializable user action, parameterised with UpdateArtifactResult, that carries the changed
 * Artifact; the no-argument constructor leaves artifact null for the serializer to fill.
 */
package com.zaldarex.server.library.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.library.shared.Artifact;

public class UpdateArtifactAction extends BaseUserAction<UpdateArtifactResult> {

	private Artifact artifact;

	// Construction via serialization
	UpdateArtifactAction() {}

	public UpdateArtifactAction(Artifact artifact) {
		this.artifact = artifact;
	}

	public Artifact getArtifact() {
		return artifact;
	}
}
