/*
 * Looks up the default domain recorded for the username the action carries, resolves it to a
 * stored Domain through DomainService, and returns it as a DomainReference of id and name.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.shared.action.GetDefaultDomainAction;
import com.zaldarex.server.container.shared.action.GetDefaultDomainResult;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The domain a user starts in, or none.
 */
public class GetDefaultDomainHandler extends BaseHandler<GetDefaultDomainAction, GetDefaultDomainResult> {

	private final UserService userService;
	private final DomainService domainService;

	public GetDefaultDomainHandler(final UserService userService, final DomainService domainService) {
		// USER_PROFILE_ALTER is the permission handed to BaseHandler.
		super(Permission.USER_PROFILE_ALTER);
		this.userService = userService;
		this.domainService = domainService;
	}

	@Override
	public GetDefaultDomainResult execute(final GetDefaultDomainAction action, final ExecutionContext context) throws DispatchException {
		// The user is the one named in the action, which need not be the sender; per
		// DomainService, lookups answer null when nothing exists.
		final Domain domain = domainService.getDomain(userService.getDefaultDomain(action.getUsername()));
		// A missing domain gives a result holding null rather than an error, and the boxed id is
		// unboxed with longValue.
		return new GetDefaultDomainResult(domain == null ? null : new DomainReference(domain.getId().longValue(), domain.getName()));
	}
}
