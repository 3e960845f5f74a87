/*
 * Lists every artifact of one domain for callers holding the library view right there. execute
 * asks hasPermission, which resolves a PermissionsService from the current command's security
 * token and the action's domain id. Only when that passes and the domain id is non-null does the
 * repository service supply the list. Any other case yields an empty list, wrapped in the result
 * the same way.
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
import com.zaldarex.server.library.shared.action.GetAllArtifactsAction;
import com.zaldarex.server.library.shared.action.GetAllArtifactsResult;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Server handler for {@link GetAllArtifactsAction} commands.
 */
public class GetAllArtifactsHandler extends BaseHandler<GetAllArtifactsAction, GetAllArtifactsResult> {

    private final ArtifactsRepositoryService artifactsRepositoryService;
    private final PermissionsServiceFactory permissionsServiceFactory;
    private final ContextService contextService;

    public GetAllArtifactsHandler(DomainService domainService, ArtifactsRepositoryService artifactsRepositoryService,
            DomainDetailsFactory domainDetailsFactory, PermissionsServiceFactory permissionsServiceFactory,
            ContextService contextService) {

        this.artifactsRepositoryService = artifactsRepositoryService;
        this.permissionsServiceFactory = permissionsServiceFactory;
        this.contextService = contextService;
    }

    @Override
    public GetAllArtifactsResult execute(GetAllArtifactsAction action, ExecutionContext context) throws DispatchException {

        List<Artifact> artifacts = null;
        // The permission check runs before the null test, so a SecurityContext is built even for a
        // null domain id; such a request still ends in the empty branch and never reaches the
        // repository.
        if (hasPermission(action) && action.getDomainId() != null) {

            artifacts = artifactsRepositoryService.getAllArtifacts(action.getDomainId());

        } else {

            // A fresh empty ArrayList answers a denied or domainless request, so the result
            // carries a list in every case.
            artifacts = new ArrayList<Artifact>();
        }

        return new GetAllArtifactsResult(artifacts);
    }

    private boolean hasPermission(GetAllArtifactsAction action) {

        SecurityToken securityToken = contextService.getCommandContext().getSecurityToken();
        PermissionsService permissionService =
                permissionsServiceFactory.getPermissionService(new SecurityContext(securityToken, action.getDomainId()));
        // Reading needs only LIBRARY_VIEW; the edit and delete rights play no part.
        return permissionService.isPermissioned(Permission.LIBRARY_VIEW);
    }

}
