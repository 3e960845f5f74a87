/*
 * Deletes one project, identified by its unique project identifier, from a dashboard model along
 * with the links that point to it. The dashboard case is the entry point. It removes the matching
 * project after clearing its stub definitions, then handles each component: a component linked
 * only to this project is trimmed and removed, and components with zero or several links lose only
 * their links to it. caseComponent applies the same one-link rule to operations, and every case
 * returns TRUE.
 */
package com.zaldarex.server.vie.server.dashboard;

import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.ProjectLink;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;

import java.util.Iterator;
import java.util.List;

public class DashBoardDeleteVisitor extends Vie1Switch<Boolean> {

	private static final Boolean DONE = Boolean.TRUE;
	private final String projectId;

	public DashBoardDeleteVisitor(String projectId) {
		this.projectId = projectId;
	}

	@Override
	public Boolean caseDashboard(Dashboard dashboard) {
		List<Project> projects = dashboard.getProjects();
		Iterator<Project> it = projects.iterator();
		while (it.hasNext()) {
			Project project = it.next();
			// The break means only the first project with this identifier is removed.
			if (projectId.equals(project.getUniqueProjectIdentifier())) {
				// Runs caseProject, which empties the project's stub definitions before the
				// project leaves the list.
				doSwitch(project);
				it.remove();
				break;
			}
		}
		Iterator<Component> componentIterator = dashboard.getComponents().iterator();
		while (componentIterator.hasNext()) {
			Component component = componentIterator.next();
			List<ProjectLink> projectLinks = component.getProjectLinks();
			// A component whose single link points to another project is skipped entirely, and its
			// operations are not visited.
			if (projectLinks.size() == 1) {
				if (projectLinks.get(0).getProject().getUniqueProjectIdentifier().equals(projectId)) {
					// Visiting first trims the component's operations before the component is
					// unlinked and removed.
					doSwitch(component);
					projectLinks.clear();// remove the link from the component to project
					componentIterator.remove();
				}
				continue;
			} else {
				// A component with, for example, links to A and B stays when A is deleted: its
				// operations are trimmed and only the link to A is dropped.
				doSwitch(component);
				removeLinks(projectLinks);// remove the link from the component to project
			}
		}
		return DONE;
	}

	@Override
	public Boolean caseComponent(Component component) {
		List<Operation> operations = component.getOperations();
		Iterator<Operation> it = operations.iterator();
		while (it.hasNext()) {
			Operation operation = it.next();
			List<ProjectLink> projectLinks = operation.getProjectLinks();
			// An operation with no links or several links keeps existing and only loses its links
			// to this project.
			if ((projectLinks.size() == 1)) {
				Project project = projectLinks.get(0).getProject();
				if (project.getUniqueProjectIdentifier().equals(projectId)) {
					projectLinks.clear();// remove the link from the operation to project
					it.remove();
				}
			} else {
				removeLinks(projectLinks);// remove the link from the operation to project
			}
		}
		return DONE;
	}

	@Override
	public Boolean caseProject(Project project) {
		List<StubDefinition> stubDefs = project.getStubDefinitions();
		stubDefs.clear();
		return DONE;
	}

	/**
	 * Removing through the iterator lets the live link list shrink while it is walked.
	 */
	private void removeLinks(List<ProjectLink> projectLinks) {
		Iterator<ProjectLink> it = projectLinks.iterator();
		while (it.hasNext()) {
			ProjectLink link = it.next();
			if (projectId.equals(link.getProject().getUniqueProjectIdentifier())) {
				it.remove();
			}
		}
	}
}
