/*
 * Looks up the sender's permissions in the domain the action names and returns them together with
 * that domain id. The lookup goes through the inherited permissions helper and
 * PermissionsServiceFactory.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.shared.action.GetPermissionsForOtherDomainAction;
import com.zaldarex.server.container.shared.action.GetPermissionsForOtherDomainResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The sender's permissions in the domain it names (null when user security is off).
 */
public class GetPermissionsForOtherDomainHandler extends BaseHandler<GetPermissionsForOtherDomainAction, GetPermissionsForOtherDomainResult> {

	private final PermissionsServiceFactory permissionsServiceFactory;

	public GetPermissionsForOtherDomainHandler(final PermissionsServiceFactory permissionsServiceFactory) {
		// BaseHandler receives a null permission.
		super(null);
		this.permissionsServiceFactory = permissionsServiceFactory;
	}

	@Override
	public GetPermissionsForOtherDomainResult execute(final GetPermissionsForOtherDomainAction action, final ExecutionContext context) throws DispatchException {
		// The domain id is echoed in the result next to the permissions;
		// GetDomainPermissionsHandler does the same lookup but returns no id.
		return new GetPermissionsForOtherDomainResult(action.getDomainId(), permissions(permissionsServiceFactory, action, action.getDomainId()).getPermissions());
	}
}
