package com.zaldarex.server.vie.client.presenter;

import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.datamodel.Project;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;
import com.zaldarex.server.vie.shared.datamodel.WireProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hides the complexity of manufacturing a Project entity. It also keeps the mapping between Project and WireProject and
 * provides this mapping through a call of {@see ProjectFactory#toWireProject(Project)}.
 */
public class ProjectFactory {

    private final StubDefinitionFactory stubDefinitionsFactory;

    /**
     * Keyed by Project, so lookups depend on Project's equals and hashCode. Entries are never
     * removed, so the map grows with every create call.
     */
    private final Map<Project, WireProject> projectsReverseCache = new HashMap<Project, WireProject>();

    public ProjectFactory(StubDefinitionFactory stubDefinitionsFactory) {
        this.stubDefinitionsFactory = stubDefinitionsFactory;
    }

    /**
     * Creates client-side representations of projects. Each resulting Project will have a mapping to it's wire
     * representation, so that it can be retrieved using {@see ProjectFactory#toWireProject(Project)}
     *
     * @param wireProjects
     *         wire projects to be converted
     *
     * @return the client-side representations
     */
    public List<Project> create(List<WireProject> wireProjects) {
        // wireProjects must not be null. The input order is kept, and an empty input gives an
        // empty list.
        List<Project> projects = new ArrayList<Project>(wireProjects.size());
        for (WireProject wireProject : wireProjects) {
            projects.add(create(wireProject));
        }
        return projects;
    }

    /**
     * Creates a client-side representation of a project. The resulting Project will have a mapping to it's wire
     * representation, so that it can be retrieved using {@see ProjectFactory#toWireProject(Project)}
     *
     * @param wireProject
     *         wire project to be converted
     *
     * @return a newly created client-side representation
     */
    public Project create(WireProject wireProject) {
        String name = wireProject.getName();
        String version = wireProject.getVersion();
        List<String> environments = convertEnvironments(wireProject.getEnvironments());
        // Copied into a new ArrayList so the Project owns its own list whatever the stub factory
        // returns.
        List<StubDefinition> stubs = new ArrayList<StubDefinition>(stubDefinitionsFactory.create(wireProject.getStubs()));

        Project project = new Project(name, version, environments, stubs);
        // If an equal Project is created later, its wire project replaces this mapping.
        projectsReverseCache.put(project, wireProject);
        return project;
    }

    /**
     * Only the environment names are kept, in their original order; the list must not be null.
     */
    private List<String> convertEnvironments(List<EnvironmentDetails> environmentDetails) {
        List<String> environments = new ArrayList<String>(environmentDetails.size());
        for (EnvironmentDetails environmentDetail : environmentDetails) {
            environments.add(environmentDetail.name);
        }
        return environments;
    }

    /**
     * Retrieves the wire representation of the given client-side project.
     *
     * @param project
     *         a representation of the project created by this factory.
     *
     * @return wire representation of the project
     */
    public WireProject toWireProject(Project project) {
        // Returns null for a project this factory did not create.
        return projectsReverseCache.get(project);

    }
}
