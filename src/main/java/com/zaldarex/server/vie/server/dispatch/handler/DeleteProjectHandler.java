/*
 * Handles a delete-project request by converting the action's domain details into a server-side
 * Domain, passing the project's id to the repository service for deletion, and turning a failed
 * deletion into a ServerSideException with a localized message; a successful deletion returns an
 * empty result.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.RepositoryService;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.server.vie.shared.action.DeleteProjectAction;
import com.zaldarex.server.vie.shared.action.DeleteProjectResult;
import com.zaldarex.server.vie.shared.datamodel.WireProject;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class DeleteProjectHandler extends BaseHandler<DeleteProjectAction, DeleteProjectResult> {

    private final static VieNLSResources nlsResources = VieNLSResources.getInstance();

    private final RepositoryService repositoryService;

    private final DomainDetailsFactory domainDetailsFactory;

    public DeleteProjectHandler(RepositoryService repositoryService, DomainDetailsFactory domainDetailsFactory) {
        this.repositoryService = repositoryService;
        this.domainDetailsFactory = domainDetailsFactory;
    }

    @Override
    public Permission getRequiredPermission() {
        // Reports domain admin as the permission this action needs.
        return Permission.DOMAIN_ADMIN;
    }

    @Override
    public DeleteProjectResult execute(DeleteProjectAction action, ExecutionContext context) throws DispatchException {

        final DomainDetails domainDetails = action.getDomain();
        // The repository works with the server-side Domain, so the wire-level details sent with
        // the action are converted first.
        final Domain domain = domainDetailsFactory.toRealDomain(domainDetails);

        final WireProject wireProject = action.getProject();
        // Only the project's id is passed on to the repository.
        final String projectId = wireProject.getId();

        boolean success = repositoryService.deleteProject(domain, projectId);

        // A false return becomes an exception, so the caller sees an error instead of a result.
        if (!success) {
            throw new ServerSideException(nlsResources.get("DeleteProjectHandler_stubsRunningDeleteFailed"));
        }

        // The result carries no data; returning it signals the deletion succeeded.
        return new DeleteProjectResult();
    }
}
