/*
 * Returns the set of labels used in one domain's library to callers holding the library view right
 * there. execute calls hasPermission, which builds a SecurityContext from the current command's
 * security token and the action's domain id and asks the resulting PermissionsService for
 * LIBRARY_VIEW. Labels are read from the repository service only when that holds and the domain id
 * is non-null. Otherwise an empty set is returned.
 */
package com.zaldarex.server.library.server.dispatch.handler;

import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.PermissionsService;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.library.server.ArtifactsRepositoryService;
import com.zaldarex.server.library.server.dispatch.BaseHandler;
import com.zaldarex.server.library.shared.action.GetLabelsAction;
import com.zaldarex.server.library.shared.action.GetLabelsResult;

import java.util.Set;
import java.util.TreeSet;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Server handler for {@link GetLabelsAction} commands.
 */
public class GetLabelsHandler extends BaseHandler<GetLabelsAction, GetLabelsResult> {

    private final ArtifactsRepositoryService artifactsRepositoryService;
    private final PermissionsServiceFactory permissionsServiceFactory;
    private final ContextService contextService;

    public GetLabelsHandler(DomainService domainService, ArtifactsRepositoryService artifactsRepositoryService,
            DomainDetailsFactory domainDetailsFactory, PermissionsServiceFactory permissionsServiceFactory,
            ContextService contextService) {
        this.artifactsRepositoryService = artifactsRepositoryService;
        this.permissionsServiceFactory = permissionsServiceFactory;
        this.contextService = contextService;
    }

    @Override
    public GetLabelsResult execute(GetLabelsAction action, ExecutionContext context) throws DispatchException {

        Set<String> labels = null;
        // Both tests must pass; with a null domain id the permission lookup still happens, but the
        // repository is never asked.
        if (hasPermission(action) && action.getDomainId() != null) {

            labels = artifactsRepositoryService.getLabels(action.getDomainId());

        } else {

            // An empty TreeSet answers a denied or domainless request, so this branch never wraps
            // a null set.
            labels = new TreeSet<String>();
        }

        return new GetLabelsResult(labels);
    }

    private boolean hasPermission(GetLabelsAction action) {

        // The token belongs to whoever sent the current command, and the check is scoped to the
        // domain named in the action.
        SecurityToken securityToken = contextService.getCommandContext().getSecurityToken();
        PermissionsService permissionService =
                permissionsServiceFactory.getPermissionService(new SecurityContext(securityToken, action.getDomainId()));
        return permissionService.isPermissioned(Permission.LIBRARY_VIEW);
    }

}
