/*
 * Finds one domain's artifacts by label for callers holding the library view right. execute calls
 * hasPermission, which builds a SecurityContext from the current command's security token and the
 * action's domain id and asks the resulting PermissionsService for LIBRARY_VIEW. On success the
 * domain id, type, match-required flag and labels go to the repository service's queryByLabels;
 * otherwise an empty list is returned. The domain id is passed on as given, with no null test in
 * this handler.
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
import com.zaldarex.server.library.shared.Artifact;
import com.zaldarex.server.library.shared.action.QueryByLabelsAction;
import com.zaldarex.server.library.shared.action.QueryByLabelsResult;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Server handler for {@link QueryByLabelsAction} commands.
 */
public class QueryByLabelsHandler extends BaseHandler<QueryByLabelsAction, QueryByLabelsResult> {

    private final ArtifactsRepositoryService artifactsRepositoryService;
    private final PermissionsServiceFactory permissionsServiceFactory;
    private final ContextService contextService;

    public QueryByLabelsHandler(DomainService domainService, ArtifactsRepositoryService artifactsRepositoryService,
            DomainDetailsFactory domainDetailsFactory, PermissionsServiceFactory permissionsServiceFactory,
            ContextService contextService) {

        this.artifactsRepositoryService = artifactsRepositoryService;
        this.permissionsServiceFactory = permissionsServiceFactory;
        this.contextService = contextService;
    }

    @Override
    public QueryByLabelsResult execute(QueryByLabelsAction action, ExecutionContext context) throws DispatchException {

        List<Artifact> artifacts = null;
        if (hasPermission(action)) {

            // The inputs pass through unchanged; how the match-required flag and the labels select
            // artifacts is left to the repository service.
            artifacts =
                    artifactsRepositoryService.queryByLabels(action.getDomainId(), action.getType(),
                            action.getMatchRequired(), action.getLabels());

        } else {

            // Denial yields an empty list in the same result type, not an exception.
            artifacts = new ArrayList<Artifact>();
        }

        return new QueryByLabelsResult(artifacts);
    }

    private boolean hasPermission(QueryByLabelsAction action) {

        // The security token is taken from the current command's context, so the check applies to
        // whoever sent this command, in the action's domain.
        SecurityToken securityToken = contextService.getCommandContext().getSecurityToken();
        PermissionsService permissionService =
                permissionsServiceFactory.getPermissionService(new SecurityContext(securityToken, action.getDomainId()));
        return permissionService.isPermissioned(Permission.LIBRARY_VIEW);
    }

}
