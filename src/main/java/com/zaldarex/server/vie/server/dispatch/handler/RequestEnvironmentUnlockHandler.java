/*
 * Records a request, with the client's reason, that the current lock on one environment be
 * released. Both outcomes return the environment as re-read from the domain service after the
 * attempt. When a request already exists, the result also carries that existing request.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.EnvironmentAlreadyHasUnlockRequestException;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.shared.action.RequestEnvironmentUnlockAction;
import com.zaldarex.server.vie.shared.action.RequestEnvironmentUnlockResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class RequestEnvironmentUnlockHandler extends BaseHandler<RequestEnvironmentUnlockAction, RequestEnvironmentUnlockResult> {

	private final DomainService domainService;
	private final DomainDetailsFactory domainDetailsFactory;
	
	public RequestEnvironmentUnlockHandler(DomainService domainService, DomainDetailsFactory domainDetailsFactory) {
		this.domainService = domainService;
		this.domainDetailsFactory = domainDetailsFactory;
	}

	@Override
	public RequestEnvironmentUnlockResult execute(RequestEnvironmentUnlockAction action, ExecutionContext context) throws DispatchException {
		// The wire domain is resolved first because the environment lookup needs the real domain.
		Domain domain = domainDetailsFactory.toRealDomain(action.domain);
		Environment environment = domainDetailsFactory.toRealEnvironment(domain, action.environment);
		
		try {
			// Re-reading the environment after this call makes the returned details include the
			// newly recorded request.
			domainService.requestEnvironmentUnlock(domain, environment, action.unlockReason);
			Environment updatedEnvironment = domainService.getEnvironment(domain, environment);
			EnvironmentDetails updatedEnvironmentDetails = domainDetailsFactory.toEnvironmentDetails(updatedEnvironment);
			return new RequestEnvironmentUnlockResult(updatedEnvironmentDetails);
		} catch (EnvironmentAlreadyHasUnlockRequestException e) {
			Environment updatedEnvironment = domainService.getEnvironment(domain, environment);
			EnvironmentDetails updatedEnvironmentDetails = domainDetailsFactory.toEnvironmentDetails(updatedEnvironment);
			return new RequestEnvironmentUnlockResult(updatedEnvironmentDetails, e.getExistingRequest());
		}
	}

}
