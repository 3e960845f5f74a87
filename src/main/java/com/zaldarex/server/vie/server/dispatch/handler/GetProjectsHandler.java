/*
 * Lists the projects stored for one domain as wire objects for the client. The domain is looked up
 * from the action's id, and the repository returns that domain's project metadata. Each metadata
 * entry becomes one WireProject with an id, a display name, a major.minor version string, its
 * environments and its stubs. A ProjectMetadataParser created per entry supplies the environment
 * and stub lists, which DomainDetailsFactory and WireStubFactory convert to wire form.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.server.RepositoryService;
import com.zaldarex.server.vie.server.dispatch.WireStubFactory;
import com.zaldarex.server.vie.server.project.ProjectMetadataParser;
import com.zaldarex.server.vie.shared.action.GetProjectsAction;
import com.zaldarex.server.vie.shared.action.GetProjectsResult;
import com.zaldarex.server.vie.shared.datamodel.WireProject;
import com.zaldarex.server.vie.shared.datamodel.WireStubDefinition;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetProjectsHandler extends BaseHandler<GetProjectsAction, GetProjectsResult> {

	private final RepositoryService repositoryService;
	private final DomainDetailsFactory domainDetailsFactory;
	private final WireStubFactory wireStubFactory = new WireStubFactory();
	private final DomainService domainService;

	public GetProjectsHandler(final DomainService domainService, final RepositoryService repositoryService, final DomainDetailsFactory domainDetailsFactory) {
		this.domainService = domainService;
		this.repositoryService = repositoryService;
		this.domainDetailsFactory = domainDetailsFactory;
	}

	@Override
	public GetProjectsResult execute(final GetProjectsAction action, final ExecutionContext context) throws DispatchException {
		final Domain domain = domainService.getDomain(action.domainId);
		
		final Set<ProjectMetadata> data = repositoryService.getMetadata(domain);
		// Sized to the metadata count because exactly one WireProject is added per entry. The list
		// order follows the set's iteration order, which the Set contract does not fix.
		final List<WireProject> projects = new ArrayList<WireProject>(data.size());

		for(final ProjectMetadata projectMetadata : data) {
			final ProjectMetadataParser parser = new ProjectMetadataParser(projectMetadata);
			
			// The id comes from the repository rather than from the metadata, and the same value
			// is passed to both the stub factory and the project, so the stubs refer back to their
			// project.
			final String projectId = repositoryService.getUniqueId(projectMetadata);
			String projectName = projectMetadata.getProjectDetails().getProjectName();
			// A missing name is replaced with a placeholder, so the client always gets a
			// displayable string.
			if( projectName == null ) {
				projectName = "(Name unknown)";
			}
			
			// Joins major and minor with a dot, so major 3 and minor 1 give "3.1". A null part
			// appears as the text null, and this same string is handed to the stub factory.
			final String version = String.format("%s.%s", projectMetadata.getProjectDetails().getVersionMajor(), projectMetadata.getProjectDetails().getVersionMinor());
			
			final List<EnvironmentDetails> environments = domainDetailsFactory.toEnvironmentDetailsList(parser.getEnvironments());
			final List<WireStubDefinition> stubs = wireStubFactory.create(parser.getStubs(), version, projectId);

			final WireProject wireProject = new WireProject(projectId, projectName, version, environments, stubs);
			projects.add(wireProject);
		}

		return new GetProjectsResult(projects);
	}

}
