/*
 * Request for every artifact, answered with a GetAllArtifactsResult; it adds no fields.
 */
package com.zaldarex.server.library.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;

public class GetAllArtifactsAction extends BaseUserAction<GetAllArtifactsResult> {

}
