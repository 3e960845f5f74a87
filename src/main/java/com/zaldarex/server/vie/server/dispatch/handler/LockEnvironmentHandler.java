/*
 * Tries to take an exclusive lock on one environment for the current user and returns whether it
 * succeeded, together with the environment's details. A lock already held elsewhere is reported as
 * a false result instead of an error.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.EnvironmentLockedException;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLock;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.shared.action.LockEnvironmentAction;
import com.zaldarex.server.vie.shared.action.LockEnvironmentResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class LockEnvironmentHandler extends BaseHandler<LockEnvironmentAction, LockEnvironmentResult> {

	DomainService domainService;
	DomainDetailsFactory domainDetailsFactory;

	public LockEnvironmentHandler(DomainService domainService, DomainDetailsFactory domainDetailsFactory) {
		this.domainService = domainService;
		this.domainDetailsFactory = domainDetailsFactory;
	}

	@Override
	public LockEnvironmentResult execute(LockEnvironmentAction action, ExecutionContext context) throws DispatchException {
		Domain domain = domainDetailsFactory.toRealDomain(action.domain);
		Environment environment = domainDetailsFactory.toRealEnvironment(domain, action.environment);
		EnvironmentLock lock = action.lock;
		// This null check runs only after the domain and environment have been resolved. The
		// lock's expected duration and reason are passed straight to the service.
		if (lock==null) {
			throw new ServerSideException("No lock details provided");
		}
		
		try {
			domainService.getExclusiveLockForCurrentUser(domain, environment, lock.expectedLockDuration, lock.lockReason);
		} catch (EnvironmentLockedException e) {
			// On failure, the details come from the environment as resolved before the attempt and
			// are not re-read from the service.
			EnvironmentDetails environmentDetails = domainDetailsFactory.toEnvironmentDetails(environment);
			return new LockEnvironmentResult(false, environmentDetails);
		}
		
		// Re-reads the environment after locking so the returned details reflect the new lock
		// rather than the state resolved before it.
		environment = domainService.getEnvironment(domain, environment);
		EnvironmentDetails environmentDetails = domainDetailsFactory.toEnvironmentDetails(environment);
		return new LockEnvironmentResult(true, environmentDetails);
	}

}
