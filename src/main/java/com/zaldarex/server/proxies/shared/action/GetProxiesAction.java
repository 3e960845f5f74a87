/*
 * Parameterless dispatch action that requests the proxy list, answered by GetProxiesResult.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;

public class GetProxiesAction extends BaseAction<GetProxiesResult> {
	
}
