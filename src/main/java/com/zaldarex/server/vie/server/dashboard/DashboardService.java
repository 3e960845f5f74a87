package com.zaldarex.server.vie.server.dashboard;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionId;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionReference;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInstanceId;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;

/**
 * Interface for the dashboard service.
 */
public interface DashboardService {
  /**
   * @param domain
   * @param environment
   * @param projectMetadata
   * @param dashboardUUID
   */
  void addProject(Domain domain, Environment environment,
      ProjectMetadata projectMetadata, String dashboardUUID);

  /**
   * @param domain
   * @param environment
   * @param projectUniqueId the unique project identifier
   * @return the project dashboard object
   */
  Project getProject(Domain domain, Environment environment,
      String projectUniqueId);

  /**
   * @param domain
   * @param environment
   * @param agentStatus
   * @param status
   * @param projectUniqueId the unique project identifier
   * @param version
   */
  void updateStatus(Domain domain, Environment environment,
      AgentStatus agentStatus, EngineInstanceStatus status, String projectUniqueId, String version);

  /**
   * @param agentStatus
   */
  void updateStatus(AgentStatus agentStatus);

  /**
   * @param domain
   * @param environment
   * @return the dashboard object
   */
  Dashboard getDashboard(Domain domain, Environment environment);

  /**
   * @param environmentId
   * @return the dashboard object
   */
  Dashboard getDashboard(EnvironmentId environmentId);

  /**
   * @param agentInstanceUuid
   * @param taskInstanceId
   * @param uuid
   * @param errorCode
   * @param errorMessage
   * @param errorDetails
   */
  void setError(String agentInstanceUuid, String taskInstanceId, String uuid, String errorCode, String errorMessage,
      String errorDetails);

  /**
   * @param agentInstanceUuid
   * @param taskInstanceId
   * @param uuid
   * @param errorMessage
   */
  void setError(String agentInstanceUuid, String taskInstanceId, String uuid, String errorMessage);

  /**
   * @param domain
   * @param environment
   * @param projectUniqueId the unique project identifier
   * @param stubDefinitionId
   * @return the StubDefinition
   */
  StubDefinition getStubDefinition(Domain domain, Environment environment,
      String projectUniqueId, String stubDefinitionId);

  /**
   * @param domain
   * @param environment
   * @param projectUniqueId
   * @param version
   * @param stubDefinitionId
   * @param instanceId
   * @param agentInstanceId
   * @param taskInstanceId
   * @param status
   * @param scenarioId
   */
  void setStubStatus(Domain domain, Environment environment,
      String projectUniqueId, String version, String stubDefinitionId, String instanceId, String agentInstanceId,
      String taskInstanceId, StubInstanceStatus status, ScenarioId scenarioId);

  /**
   * @param domain
   * @param environment
   * @param taskInstanceId
   */
  void clearStubInstance(Domain domain, Environment environment, String taskInstanceId);

  /**
   * @param domain
   * @param environment
   * @param stubInstanceId
   * @return the StubInstance
   */
  StubInstance getStubInstance(Domain domain, Environment environment,
      String stubInstanceId);

  /**
   * @param domain
   * @param environment
   * @param stubId
   * @return the StubInstance
   */
  StubInstance getStubInstance(Domain domain, Environment environment,
      StubInstanceId stubId);

  /**
   * @param env
   * @param stubId
   * @return the stubInstance details object
   */
  StubInstanceDetails getStubInstanceDetails(EnvironmentId env,
      StubInstanceId stubId);

  /**
   * @param domain
   * @param projectId the unique project identifier
   */
  void deleteProject(Domain domain, String projectId);

  /**
   * @param envId
   * @param scenario
   */
  void addOrReplaceScenario(EnvironmentId envId, Scenario scenario);

  /**
   * @param scenarioUUID
   * @return scenario
   */
  Scenario getScenario(ScenarioId scenarioUUID);

  /**
   * Check scenario status
   * 
   * @param env
   */
  void updateScenarioStatus(EnvironmentId env);

  /**
   * Delete a scenario
   * 
   * @param scenarioUUID
   */
  void deleteScenario(ScenarioId scenarioUUID);

  /**
   * @param envid
   * @param projectId
   * @param stubDefinitionUUID
   * @return {@link StubDefinitionReference}
   */
  StubDefinitionReference getStubDefinitionReference(EnvironmentId envid,
      String projectId, String stubDefinitionUUID);

  /**
   * @param stubId
   * @return {@link StubDefinitionReference}
   */
  StubDefinitionReference getStubDefinitionReference(StubDefinitionId stubId);
}
