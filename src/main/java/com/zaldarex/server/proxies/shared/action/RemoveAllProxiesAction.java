/*
 * Parameterless dispatch action that removes every proxy, answered by the empty
 * RemoveAllProxiesResult.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;

public class RemoveAllProxiesAction extends BaseAction<RemoveAllProxiesResult> {

}
