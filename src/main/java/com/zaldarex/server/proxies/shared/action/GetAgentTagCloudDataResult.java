/*
 * Reply that carries a map from tag string to an integer value, set once through the constructor.
 */
package com.zaldarex.server.proxies.shared.action;

import java.util.Map;

import net.customware.gwt.dispatch.shared.Result;

public class GetAgentTagCloudDataResult implements Result {

	/**
	 * Public field with no getter, so readers access it directly.
	 */
	public Map<String, Integer> agentTags;
	GetAgentTagCloudDataResult(){}
	
	public GetAgentTagCloudDataResult(Map<String, Integer> agentTags)
	{
	    this.agentTags = agentTags;
	}
}
