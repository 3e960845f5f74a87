/*
 * Fixed response for a domain that still holds agents, passing true and its message to the
 * superclass; the private constructor leaves INSTANCE as the one shared copy.
 */
package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.container.server.domains.usage.AbstractDomainInUseResponse;

public class AgentUsingDomainResponse extends
		AbstractDomainInUseResponse {
	public final static AgentUsingDomainResponse INSTANCE = new AgentUsingDomainResponse();

	private AgentUsingDomainResponse() {
		super(true, "This domain contains one or more agents.");
	}

}
