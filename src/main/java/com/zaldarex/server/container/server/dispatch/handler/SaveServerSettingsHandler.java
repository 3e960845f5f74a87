/*
 * Writes the current security configuration back through SecurityEnablementService unchanged, then
 * reports success; nothing from the action is read.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.action.SaveServerSettingsAction;
import com.zaldarex.server.container.shared.action.SaveServerSettingsResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Saves the server's settings as they are, on the first run.
 */
public class SaveServerSettingsHandler extends BaseHandler<SaveServerSettingsAction, SaveServerSettingsResult> {

	private final SecurityEnablementService securityEnablementService;

	public SaveServerSettingsHandler(final SecurityEnablementService securityEnablementService) {
		// SECURITY_ADMIN is the permission handed to BaseHandler.
		super(Permission.SECURITY_ADMIN);
		this.securityEnablementService = securityEnablementService;
	}

	@Override
	public SaveServerSettingsResult execute(final SaveServerSettingsAction action, final ExecutionContext context) throws DispatchException {
		// The config is read and set in one statement, so what gets saved is exactly what
		// getSecurityConfig returned at that moment.
		securityEnablementService.setSecurityConfig(securityEnablementService.getSecurityConfig());
		// True is returned whenever setSecurityConfig returns normally; an exception from it is
		// not caught here and leaves execute.
		return new SaveServerSettingsResult(true);
	}
}
