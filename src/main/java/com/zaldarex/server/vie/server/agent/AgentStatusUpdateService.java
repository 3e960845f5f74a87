package com.zaldarex.server.vie.server.agent;

import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;

public interface AgentStatusUpdateService {

	/**
	 * Register an agent
	 * @param agentStatus status to register
	 * @return id for the status
	 * @throws AgentLimitException 
	 */
	String register(AgentStatus agentStatus) throws AgentLimitException;
	/**
	 * Can hit the agent limit just as register can; the engine-status overload below declares no
	 * such exception.
	 */
	void updateStatus(String id, AgentStatus status) throws AgentLimitException;
	void updateStatus(String statusID, EngineInstanceStatus currentStatus);
	void setError(String status, String error);
}
