package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.StubConfiguration;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubInstanceStatus;
import com.zaldarex.server.vie.server.model.vie1.Vie1Factory;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Used to extract useful information from a {@link Dashboard} and turn into a {@link Scenario}.
 * <p>
 * The {@link Dashboard} is expected to be the dashboard for a particular environment.
 * <p>
 * The {@link Scenario} returned will contain {@link StubConfiguration}s for each stub in
 * {@link StubInstanceStatus#RUNNING}, {@link StubInstanceStatus#SETTING}
 * or {@link StubInstanceStatus#RESETTING}.
 */
public class CreateScenarioVisitor extends Vie1Switch<Scenario> {

    private final Scenario scenario;
    private Project project;
    private boolean stubInstanceFound;

    public CreateScenarioVisitor(final Scenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public Scenario caseDashboard(final Dashboard dashboard) {
        // Work on a copy of dashboard.getProjects().
        final List<Project> projects = new ArrayList<Project>(dashboard.getProjects());
        // Each project goes through this visitor's own caseProject, which sets the current project
        // before its stubs are visited.
        for (final Project project: projects) {
            caseProject(project);
        }
        return scenario;
    }

    @Override
    public Scenario caseProject(final Project project) {
        // Must be set before the stub definitions are visited, because caseStubInstance reads it
        // for the project identifier.
        this.project = project;
        final List<StubDefinition> stubDefinitions = project.getStubDefinitions();
        for (final StubDefinition stubDefinition: stubDefinitions) {
            caseStubDefinition(stubDefinition);
        }

        return scenario;
    }

    @Override
    public Scenario caseStubDefinition(final StubDefinition stubDefinition) {
        final List<StubInstance> instances = stubDefinition.getInstances();
        for (final StubInstance stubInstance: instances) {
            caseStubInstance(stubInstance);
        }

        return scenario;
    }

    @Override
    public Scenario caseStubInstance(final StubInstance stubInstance) {
        // Only these three states count. An instance in any other state adds nothing.
        if (stubInstance.getStatus() == StubInstanceStatus.RUNNING
                || stubInstance.getStatus() == StubInstanceStatus.RESETTING
                || stubInstance.getStatus() == StubInstanceStatus.SETTING) {
            // Stays true once set, so a reused visitor keeps reporting earlier finds.
            this.stubInstanceFound = true;
            final StubConfiguration stubConfiguration = Vie1Factory.eINSTANCE.createStubConfiguration();
            // Copied, so the configuration does not share or take the instance's own task object.
            stubConfiguration.setTask(EcoreUtil.copy(stubInstance.getTaskReference()));
            stubConfiguration.setUniqueProjectIdentifier(project.getUniqueProjectIdentifier());
            // Configurations are appended to the scenario given at construction, so visiting the
            // same dashboard twice adds each one twice.
            scenario.getStubConfigurations().add(stubConfiguration);
        }
        return scenario;
    }

    /**
     * Call after this visitor has been used to visit something to find out if any stubs have been found.
     * @return <code>true</code> if one or more stubs were found in the expected states, <code>false</code> otherwise.
     */
    public boolean isAnyStubInstanceFound() {
        return this.stubInstanceFound;
    }

}
