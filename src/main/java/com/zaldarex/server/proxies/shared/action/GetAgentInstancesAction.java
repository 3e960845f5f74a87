/*
 * Dispatch action that names one WireProxy and asks for its agent instances.
 * GetAgentInstancesResult answers it.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;

public class GetAgentInstancesAction extends BaseAction<GetAgentInstancesResult> {
	private WireProxy agent;
	
	/**
	 * Package-private no-argument constructor leaves agent null.
	 */
	GetAgentInstancesAction(){}
	public GetAgentInstancesAction(WireProxy agent) {
		this.agent=agent;
	}
	
	public WireProxy getAgent() {
		return agent;
	}
	
	
}
