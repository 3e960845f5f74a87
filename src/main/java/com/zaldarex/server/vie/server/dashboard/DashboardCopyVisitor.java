/*
 * Builds a fresh copy of a source dashboard's tree under the target dashboard passed to the
 * constructor, by walking it with doSwitch so each case method copies one element and then visits
 * its children. caseDashboard visits every project first, then every component, which descend
 * through operations and stub links into stub definitions and their instances. The current* fields
 * carry the parent copy down the recursion, so each case relies on an enclosing case having set
 * the matching field. Two maps tie original elements to their copies, letting shared projects and
 * definitions resolve to a single copy.
 */
package com.zaldarex.server.vie.server.dashboard;

import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Copies an existing hierarchy of dashboard elements (projects, components, operations, stub links,
 * stub definitions and stub instances) into the given dashboard.
 */
public class DashboardCopyVisitor extends Vie1Switch<Dashboard> {
	private static final Logger logger = Logger.getLogger(DashboardCopyVisitor.class.getName());

	private static final Vie1Factory FACTORY = Vie1Factory.eINSTANCE;

	private final Dashboard dashboard;

	private Component currentComponent;

	private Stubbable currentStubbable;

	private StubLink currentLink;

	/**
	 * Filled by caseProject and read by caseStubDefinition so that each copied definition points
	 * at the copied project instead of the original one.
	 */
	private final Map<Project, Project> existingProjectToCopyProject = new HashMap<Project, Project>();

	private StubDefinition currentStubDefinition;

	/**
	 * Keyed by the original definition, so a definition reached through several stub links is
	 * copied only once and every copied link shares that copy.
	 */
	private final Map<StubDefinition, StubDefinition> existingDefinitionToCopyDefinition = new HashMap<StubDefinition, StubDefinition>();

	public DashboardCopyVisitor(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public Dashboard caseDashboard(Dashboard object) {
		// Projects are copied before components so the project map is complete when definitions
		// are reached through component links; otherwise the lookup would return null and the
		// copied definition would have no project.
		List<Project> projects = object.getProjects();
		for (Project project : projects) {
			doSwitch(project);
		}

		List<Component> components = object.getComponents();
		for (Component component : components) {
			doSwitch(component);
		}
		return dashboard;
	}

	@Override
	public Dashboard caseStubDefinition(StubDefinition object) {
		// If link A and then link B both refer to definition D, A creates and stores the copy of
		// D, and B only attaches that copy, so D's instances are copied once.
		StubDefinition existingCopy = existingDefinitionToCopyDefinition.get(object);
		if (existingCopy != null) {
			// currentLink is set only inside caseStubLink, so a definition is copied correctly
			// only when it is reached through a stub link.
			currentLink.setStubDefinition(existingCopy);
			return dashboard;
		}
		StubDefinition copy = FACTORY.createStubDefinition();
		existingDefinitionToCopyDefinition.put(object, copy);

		copy.setName(object.getName());
		copy.setProject(existingProjectToCopyProject.get(object.getProject()));
		copy.setStubReference(object.getStubReference());
		copy.setUniqueProjectIdentifier(object.getUniqueProjectIdentifier());
		copy.setUuid(object.getUuid());
		copy.setVersion(object.getVersion());

		currentLink.setStubDefinition(copy);
		// Read by caseStubInstance so that each instance visited below is attached to this new
		// copy.
		currentStubDefinition = copy;

		List<StubInstance> instances = object.getInstances();
		for (StubInstance stubInstance : instances) {
			doSwitch(stubInstance);
		}
		return dashboard;
	}

	@Override
	public Dashboard caseComponent(Component object) {
		Component copy = FACTORY.createComponent();

		copy.setName(object.getName());
		copy.setParent(dashboard);
		copy.setType(object.getType());

		currentComponent = copy;
		currentStubbable = copy;
		List<Operation> operations = object.getOperations();
		for (Operation operation : operations) {
			doSwitch(operation);
		}
		// Cleared so nothing visited after this component can attach to it by mistake.
		currentComponent = null;
		currentStubbable = null;
		return dashboard;
	}

	@Override
	public Dashboard caseOperation(Operation object) {
		Operation copy = FACTORY.createOperation();

		copy.setName(object.getName());
		copy.setParent(currentComponent);
		copy.setType(object.getType());

		// Saved and restored so that, once this operation's links are done, currentStubbable
		// refers to the enclosing component again.
		Stubbable tempStubbable = currentStubbable;
		currentStubbable = copy;
		List<StubLink> links = object.getStubLinks();
		for (StubLink stubLink : links) {
			doSwitch(stubLink);
		}
		currentStubbable = tempStubbable;
		return dashboard;
	}

	@Override
	public Dashboard caseStubInstance(StubInstance object) {
		StubInstance instance = FACTORY.createStubInstance();

		instance.setStatus(object.getStatus());
		// Relies on caseStubDefinition having set this field just before it visits its instances.
		instance.setStubDefinition(currentStubDefinition);
		instance.setStubInstanceUUID(object.getStubInstanceUUID());
		instance.setTaskReference(object.getTaskReference());
		instance.setUniqueProjectString(object.getUniqueProjectString());
		instance.setAgentId(object.getAgentId());
		instance.setGroupName(object.getGroupName());
		instance.setInstanceId(object.getInstanceId());

		return dashboard;
	}

	@Override
	public Dashboard caseProject(Project object) {
		Project copy = FACTORY.createProject();
		copy.setDashboard(dashboard);
		copy.setUniqueProjectIdentifier(object.getUniqueProjectIdentifier());
		copy.setVersion(object.getVersion());

		existingProjectToCopyProject.put(object, copy);

		return dashboard;
	}

	@Override
	public Dashboard caseStubLink(StubLink object) {
		StubLink copy = FACTORY.createStubLink();
		copy.setStubbable(currentStubbable);
		currentLink = copy;
		// currentLink must be set before this call because caseStubDefinition attaches the copied
		// definition to it.
		doSwitch(object.getStubDefinition());
		currentLink = null;
		return dashboard;
	}
}
