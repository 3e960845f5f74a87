/*
 * Removes the pending unlock request on one environment and returns the resulting lock status. It
 * relies on BaseEnvironmentLockHandler for domainService, domainDetailsFactory and
 * retrieveUpdatedEnvironmentLockStatus.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.vie.shared.action.RemoveEnvironmentUnlockRequestAction;
import com.zaldarex.server.vie.shared.action.RemoveEnvironmentUnlockRequestResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class RemoveEnvironmentUnlockRequestHandler extends BaseEnvironmentLockHandler<RemoveEnvironmentUnlockRequestAction, RemoveEnvironmentUnlockRequestResult> {

	/**
	 * Both dependencies are handed to the base class, which holds them for this handler's use.
	 */
	public RemoveEnvironmentUnlockRequestHandler(DomainService domainService, DomainDetailsFactory domainDetailsFactory) {
		super(domainService, domainDetailsFactory);
	}

	@Override
	public RemoveEnvironmentUnlockRequestResult execute(RemoveEnvironmentUnlockRequestAction action, ExecutionContext context) throws DispatchException {
		Domain domain = domainDetailsFactory.toRealDomain(action.domain);
		Environment environment = domainDetailsFactory.toRealEnvironment(domain, action.environment);
		
		domainService.removeEnvironmentUnlockRequest(domain, environment);
		// The status is read only after the removal, so the returned lock details reflect the
		// environment without the request.
		EnvironmentLockDetails dashboardLockDetails = retrieveUpdatedEnvironmentLockStatus(domain, environment);
		return new RemoveEnvironmentUnlockRequestResult(dashboardLockDetails);
	}

}
