/*
 * Releases the current user's exclusive lock on an environment and returns the environment's lock
 * status as read after the attempt.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.EnvironmentLockedException;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.vie.shared.action.UnlockEnvironmentAction;
import com.zaldarex.server.vie.shared.action.UnlockEnvironmentResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class UnlockEnvironmentHandler extends BaseEnvironmentLockHandler<UnlockEnvironmentAction, UnlockEnvironmentResult> {

  UnlockEnvironmentHandler() {
  }

  public UnlockEnvironmentHandler(DomainService domainService, DomainDetailsFactory domainDetailsFactory) {
    super(domainService, domainDetailsFactory);
  }

  @Override
  public UnlockEnvironmentResult execute(UnlockEnvironmentAction actionRequest, ExecutionContext executionContext)
      throws DispatchException {
    // domainService and domainDetailsFactory are inherited from BaseEnvironmentLockHandler and are
    // set by the public constructor through super.
    Domain domain = domainDetailsFactory.toRealDomain(actionRequest.domain);
    Environment environment = domainDetailsFactory.toRealEnvironment(domain, actionRequest.environment);
    // EnvironmentLockedException is swallowed, so a failed release still produces a normal result.
    // The caller learns the outcome only from the returned lock details.
    try {
      domainService.releaseExclusiveLockForCurrentUser(domain, environment);
    } catch (EnvironmentLockedException e) {
      // Ignore
    }

    // This is read after the release attempt so the result reflects the lock state at that point.
    EnvironmentLockDetails requestReference = retrieveUpdatedEnvironmentLockStatus(domain, environment);
    return new UnlockEnvironmentResult(requestReference);
  }
}
