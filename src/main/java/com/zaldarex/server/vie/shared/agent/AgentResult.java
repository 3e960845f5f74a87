package com.zaldarex.server.vie.shared.agent;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

/**
 * Result for one agent. Each constructor sets only one of stubAgentResult or scenarioAgentResult
 * and leaves the other null.
 */
public class AgentResult implements IsSerializable {

	public AgentResultId id;
	public String name;
	public long createdTimestamp;
	/**
	 * Boxed, so it can be null, unlike createdTimestamp.
	 */
	public Long lastUpdated;
	public WireStubState status;
	public StubAgentResult stubAgentResult;
	public ScenarioAgentResult scenarioAgentResult;

	AgentResult() {
		//GWT constructor
	}

	/**
	 * Result object for agent that is part of stub deployment
	 * 
	 * @param id
	 * @param name
	 * @param createdTimestamp
	 * @param lastUpdated
	 * @param status - result status
	 * @param stubAgentResult
	 */
	public AgentResult(final AgentResultId id, final String name,final long createdTimestamp,
			final Long lastUpdated, final WireStubState status, final StubAgentResult stubAgentResult) {
		this.id = id;
		this.name = name;
		this.createdTimestamp = createdTimestamp;
		this.lastUpdated = lastUpdated;
		this.status = status;
		this.stubAgentResult = stubAgentResult;
	}
	
	/**
	 * @param id
	 * @param name
	 * @param createdTimestamp
	 * @param lastUpdated
	 * @param status - result status
	 * @param scenarioAgentResult
	 */
	public AgentResult(final AgentResultId id, final String name,
			final long createdTimestamp, final Long lastUpdated, final WireStubState status,
			final ScenarioAgentResult scenarioAgentResult) {
		this.id = id;
		this.name = name;
		this.createdTimestamp = createdTimestamp;
		this.lastUpdated = lastUpdated;
		this.status = status;
		this.scenarioAgentResult = scenarioAgentResult;
	}

	/**
	 * Returns the same object as the public id field.
	 */
	public AgentResultId getLogicalIdentifier() {
		return id;
	}

}
