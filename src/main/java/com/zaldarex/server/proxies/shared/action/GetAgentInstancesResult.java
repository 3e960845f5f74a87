/*
 * Reply to GetAgentInstancesAction that holds a list of WireAgentInstance objects. The list is
 * stored and returned exactly as passed in.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetAgentInstancesResult implements Result {
	private List<WireAgentInstance> agentInstances;
	
	/**
	 * Package-private no-argument constructor leaves the list null.
	 */
	GetAgentInstancesResult(){}	
	public GetAgentInstancesResult(List<WireAgentInstance> agentInstances) {
		this.agentInstances=agentInstances;
	}
	
	public List<WireAgentInstance> getAgentInstances() {
		return agentInstances;
	}
}
