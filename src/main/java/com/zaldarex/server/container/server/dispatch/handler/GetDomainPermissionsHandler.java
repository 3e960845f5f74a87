/*
 * Answers with the sender's permission set for the domain id in the action. It gets that set from
 * the inherited permissions helper over PermissionsServiceFactory and wraps it in a
 * GetDomainPermissionsResult.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.shared.action.GetDomainPermissionsAction;
import com.zaldarex.server.container.shared.action.GetDomainPermissionsResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The sender's permissions in the domain being administered (null when user security is off).
 */
public class GetDomainPermissionsHandler extends BaseHandler<GetDomainPermissionsAction, GetDomainPermissionsResult> {

	private final PermissionsServiceFactory permissionsServiceFactory;

	public GetDomainPermissionsHandler(final PermissionsServiceFactory permissionsServiceFactory) {
		// The permission handed to BaseHandler is null.
		super(null);
		this.permissionsServiceFactory = permissionsServiceFactory;
	}

	@Override
	public GetDomainPermissionsResult execute(final GetDomainPermissionsAction action, final ExecutionContext context) throws DispatchException {
		// The action goes to the helper together with its domain id, and the result holds only the
		// permissions, not the id.
		return new GetDomainPermissionsResult(permissions(permissionsServiceFactory, action, action.getDomainId()).getPermissions());
	}
}
