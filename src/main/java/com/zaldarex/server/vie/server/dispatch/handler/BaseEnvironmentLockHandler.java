package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Base for handlers that report an environment's lock state through the domain service.
 */
public abstract class BaseEnvironmentLockHandler<ActionType extends Action<ResultType>, ResultType extends Result>
        extends BaseHandler<ActionType, ResultType> {

    protected DomainService domainService;
    protected DomainDetailsFactory domainDetailsFactory;

    /**
     * Leaves both collaborators null. They must be assigned before
     * retrieveUpdatedEnvironmentLockStatus is called.
     */
    BaseEnvironmentLockHandler() {
    }
    
    public BaseEnvironmentLockHandler(DomainService domainService, DomainDetailsFactory domainDetailsFactory) {
        this.domainService = domainService;
        this.domainDetailsFactory = domainDetailsFactory;
    }

    /**
     * Go back to the domain service and find the latest information about the
     * status of the lock (unlock request).
     * 
     * @param domain
     *            the original domain the lock came from
     * @param environment
     *            the original environment the lock came from
     * @return the latest status of the unlock request from the domain service
     */
    protected EnvironmentLockDetails retrieveUpdatedEnvironmentLockStatus(Domain domain, Environment environment) {

        // retrieve the latest status for the domain and environment from the domain service
        Domain updatedDomain = domainService.getDomain(domain);
        // The lookups use the caller's domain and environment as keys, not the refreshed objects.
        Environment updatedEnvironment = domainService.getEnvironment(domain, environment);
        
        DomainDetails domainDetails = domainDetailsFactory.toDomainDetails(updatedDomain);
        EnvironmentDetails environmentDetails = domainDetailsFactory.toEnvironmentDetails(updatedEnvironment);

        // what's requesting the unlock environment? if anything?
        EnvironmentUnlockRequest unlockRequest = domainService.getEnvironmentUnlockRequest(domain, environment);

        // Domain, environment and unlock request come from three separate service calls, combined
        // here into one result.
        return new EnvironmentLockDetails(domainDetails, environmentDetails,
                unlockRequest);
    }

}
