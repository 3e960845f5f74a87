/*
 * Saves changed metadata of one artifact when the caller holds a fitting edit right. execute calls
 * hasPermission first, which builds a SecurityContext from the current command's security token
 * and the action's domain id, gets a PermissionsService and tests three rights. Only on success
 * are the domain id and artifact handed to the repository service's updateArtifactMetadata. The
 * same empty result comes back whether or not the update ran.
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
import com.zaldarex.server.library.shared.action.UpdateArtifactAction;
import com.zaldarex.server.library.shared.action.UpdateArtifactResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Server handler for {@link UpdateArtifactAction} commands.
 */
public class UpdateArtifactHandler extends BaseHandler<UpdateArtifactAction, UpdateArtifactResult> {

    private final ArtifactsRepositoryService artifactsRepositoryService;
    private final PermissionsServiceFactory permissionsServiceFactory;
    private final ContextService contextService;

    public UpdateArtifactHandler(DomainService domainService, ArtifactsRepositoryService artifactsRepositoryService,
            DomainDetailsFactory domainDetailsFactory, PermissionsServiceFactory permissionsServiceFactory,
            ContextService contextService) {

        this.artifactsRepositoryService = artifactsRepositoryService;
        this.permissionsServiceFactory = permissionsServiceFactory;
        this.contextService = contextService;
    }

    @Override
    public UpdateArtifactResult execute(UpdateArtifactAction action, ExecutionContext context) throws DispatchException {

        if (hasPermission(action)) {

            // The artifact from the action is passed whole; which of its fields are written is
            // decided by the repository service.
            artifactsRepositoryService.updateArtifactMetadata(action.getDomainId(), action.getArtifact());
        }

        return new UpdateArtifactResult();
    }

    private boolean hasPermission(UpdateArtifactAction action) {

        SecurityToken securityToken = contextService.getCommandContext().getSecurityToken();
        PermissionsService permissionService =
                permissionsServiceFactory.getPermissionService(new SecurityContext(securityToken, action.getDomainId()));
        // Rights are tested left to right with short-circuit: LIBRARY_ARTIFACTS_EDIT_OWN counts
        // only when the current user's name equals the artifact's creator, while
        // LIBRARY_ARTIFACTS_EDIT_OTHERS or LIBRARY_ADMIN allow any artifact. Example: a user
        // holding only the own-edit right may change an artifact whose creator field holds their
        // own name, and no other. When that first right is held, a null current user, user name or
        // artifact throws NullPointerException.
        return (permissionService.isPermissioned(Permission.LIBRARY_ARTIFACTS_EDIT_OWN) && action.getCurrentUser().getName().equals(action.getArtifact().getCreatedUser()))
                || (permissionService.isPermissioned(Permission.LIBRARY_ARTIFACTS_EDIT_OTHERS))
                || (permissionService.isPermissioned(Permission.LIBRARY_ADMIN));
    }

}
