/*
 * Returns the sender's permissions for the action's domain id together with that id, using the
 * inherited permissions helper over PermissionsServiceFactory.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.shared.action.GetPermissionsAction;
import com.zaldarex.server.container.shared.action.GetPermissionsResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The sender's permissions in the domain it acts in (null when user security is off), polled by the client.
 */
public class GetPermissionsHandler extends BaseHandler<GetPermissionsAction, GetPermissionsResult> {

	private final PermissionsServiceFactory permissionsServiceFactory;

	public GetPermissionsHandler(final PermissionsServiceFactory permissionsServiceFactory) {
		// A null permission goes to BaseHandler.
		super(null);
		this.permissionsServiceFactory = permissionsServiceFactory;
	}

	@Override
	public GetPermissionsResult execute(final GetPermissionsAction action, final ExecutionContext context) throws DispatchException {
		// Same lookup and result shape as GetPermissionsForOtherDomainHandler; only the action and
		// result types differ.
		return new GetPermissionsResult(action.getDomainId(), permissions(permissionsServiceFactory, action, action.getDomainId()).getPermissions());
	}
}
