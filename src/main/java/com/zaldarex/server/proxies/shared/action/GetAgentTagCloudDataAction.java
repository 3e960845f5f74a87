/*
 * Parameterless dispatch action that requests tag cloud data, answered by
 * GetAgentTagCloudDataResult.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;

public class GetAgentTagCloudDataAction extends BaseAction<GetAgentTagCloudDataResult> {

}
