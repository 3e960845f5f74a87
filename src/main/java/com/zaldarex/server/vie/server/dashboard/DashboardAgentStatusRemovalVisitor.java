/*
 * The constructor reduces an agent status report to the agent id and the set of deploy strings of
 * its reported instances. Visiting a dashboard walks every project and every stub definition down
 * to the stub instances, where each instance's project string is checked against that set.
 * Instances belonging to other agents are never touched. Instances still DEPLOYING or in ERROR are
 * kept even when the report lacks their project.
 */
package com.zaldarex.server.vie.server.dashboard;

import com.zaldarex.server.container.server.security.token.TokenService;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.Task;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Removes the stub instances of the given agent whose project is no longer deployed on it,
 * revoking the security token of their task.
 */

public class DashboardAgentStatusRemovalVisitor extends Vie1Switch<Boolean> {

	private final static Boolean DONE = true;

	private final String agentId;
	/**
	 * Filled once in the constructor; a stub instance whose unique project string is absent from
	 * this set is a removal candidate.
	 */
	private final Set<String> deployedProjectIds = new HashSet<String>();
	private final TokenService tokenService;

	public DashboardAgentStatusRemovalVisitor(AgentStatus status, TokenService tokenService) {
		this.tokenService = tokenService;

		if (status == null) {
			throw new IllegalStateException("status cannot be null");
		}
		this.agentId = status.getId();

		List<Instance> instances = status.getInstances();
		for (Instance instance : instances) {
			DeployedProject deployedProject = instance.getDeployedProject();
			// Instances with no deployed project or no deploy string add nothing, so they keep no
			// stub instance alive.
			if (deployedProject != null) {
				String deployString = deployedProject.getDeployString();
				if (deployString != null) {
					deployedProjectIds.add(deployString);
				}
			}
		}

	}

	@Override
	public Boolean caseDashboard(Dashboard dashboard) {
		List<Project> projects = dashboard.getProjects();
		for (Project project : projects) {
			doSwitch(project);
		}

		return DONE;
	}

	@Override
	public Boolean caseProject(Project dashboardProject) {
		List<StubDefinition> stubDefinitions = dashboardProject.getStubDefinitions();
		for (StubDefinition stubDefinition : stubDefinitions) {
			doSwitch(stubDefinition);
		}

		return DONE;
	}

	@Override
	public Boolean caseStubDefinition(StubDefinition stubDefinition) {
		List<StubInstance> instances = stubDefinition.getInstances();
		Iterator<StubInstance> it = instances.iterator();
		while (it.hasNext()) {
			StubInstance stubInstance = it.next();
			String projectId = stubInstance.getUniqueProjectString();
			// Example: an instance of this agent with project string P is removed when P is not
			// among the reported deploy strings, unless its status is DEPLOYING or ERROR.
			if ((agentId.equals(stubInstance.getAgentId()))
					&& (stubInstance.getStatus() != StubInstanceStatus.DEPLOYING)
					&& (stubInstance.getStatus() != StubInstanceStatus.ERROR)
					&& (!deployedProjectIds.contains(projectId))) {
				// The token is revoked only when both the task reference and its token exist; the
				// instance is removed either way.
				Task taskRef = stubInstance.getTaskReference();
				if (taskRef != null) {
					String securityToken = taskRef.getSecurityToken();
					if (securityToken != null) {
						tokenService.revokeToken(new SecurityToken(securityToken));
					}
				}
				// Iterator removal lets the live instance list shrink during the walk.
				it.remove();
			}
		}
		return DONE;
	}

}
