package com.zaldarex.server.vie.server.agent.engine;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.datamodel.Agent;
import com.zaldarex.server.vie.server.datamodel.AgentInstance;
import com.zaldarex.server.vie.server.datamodel.Stub;
import com.zaldarex.server.vie.shared.datamodel.EngineCriteria;
import com.zaldarex.vie.comms.deployment1.ProjectDetails;

import java.util.List;

/**
 * Engine operations on agents. The create, deploy and close methods send commands to an agent
 * rather than changing the engine directly. deployProject returns an AgentInstance, and
 * closeProject can fail with a ServerSideException. Callers have to handle that exception.
 */
public interface EngineService {
    
    /**
     * Creates a default, system-assigned engine name based on the specified agent.
     * 
     * @param agent
     *            the agent on which the new name will be based
     * @return a default name of a new engine
     */
    public String createNewInstanceName(Agent agent);

    /**
     * Sends a command to an agent to create a new VIE engine instance.
     * 
     * @param agentId
     *            the ID of the agent to create a new engine on
     * @param newEngineName
     *            the new engine's name
     */
    public void createNewEngine(String agentId, String newEngineName);

    /**
     * Sends a command to an agent to deploy a project on an engine instance.
     * 
     * @param agentInstance
     *            an instance on the agent to deploy the project on
     * @param domain
     *            the domain to which the agent belongs
     * @param environment
     *            the environment to which the agent belongs
     * @param name
     *            the name of the project
     * @param selectedVersion
     *            the details of the project version to deploy
     * @param engineCriteria
     *            the criteria for the engine used during deployment of the project
     */
    AgentInstance deployProject(
            AgentInstance agentInstance, Domain domain, Environment environment, String name, ProjectDetails selectedVersion, EngineCriteria engineCriteria);

    /**
     * Sends a command to an agent to undeploy and unload a project from an
     * engine instance.
     * 
     * @param domain
     *            the domain of the engine instance
     * @param env
     *            the environment of the engine instance
     * @param agentInstance
     *            the engine instance to undeploy the project from
     * @param name
     *            the name of the project to undeploy and unload
     */
    void closeProject(Domain domain, Environment env, AgentInstance agentInstance, String name) throws ServerSideException;

	/**
	 * Unlike the other methods, this one takes the environment by id and the domain and project by
	 * name rather than as model objects.
	 */
	List<Stub> getRunningStubs(EnvironmentId environmentId, String domainName, String projectName);
}
