/*
 * Reads the current security configuration from SecurityEnablementService and returns it in a
 * GetSecurityConfigResult, with no change or filtering.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.action.GetSecurityConfigAction;
import com.zaldarex.server.container.shared.action.GetSecurityConfigResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Whether user security and domain-level security are on.
 */
public class GetSecurityConfigHandler extends BaseHandler<GetSecurityConfigAction, GetSecurityConfigResult> {

	private final SecurityEnablementService securityEnablementService;

	public GetSecurityConfigHandler(final SecurityEnablementService securityEnablementService) {
		// SECURITY_ADMIN is the permission handed to BaseHandler; SetSecurityConfigHandler and
		// SaveServerSettingsHandler pass the same one.
		super(Permission.SECURITY_ADMIN);
		this.securityEnablementService = securityEnablementService;
	}

	@Override
	public GetSecurityConfigResult execute(final GetSecurityConfigAction action, final ExecutionContext context) throws DispatchException {
		// Nothing in the action is read; the configuration comes from the service alone.
		return new GetSecurityConfigResult(securityEnablementService.getSecurityConfig());
	}
}
