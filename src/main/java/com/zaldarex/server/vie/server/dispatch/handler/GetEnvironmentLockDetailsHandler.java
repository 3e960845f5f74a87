/*
 * Lists lock details for environments in the domains the domain service returns for the action,
 * limited to domains where the caller holds the VIE module view permission. An environment is kept
 * if it is locked by the requesting user or if its domain and environment id equals the one
 * requested, and any unlock request is attached. The whole scan holds the domain service's
 * monitor, so other code synchronizing on that service waits until it ends. The current time and
 * the configured auto-approve interval are returned alongside the list.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.PermissionsService;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetailsId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.vie.shared.action.GetEnvironmentLockDetailsAction;
import com.zaldarex.server.vie.shared.action.GetEnvironmentLockDetailsResult;

import java.util.LinkedList;
import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetEnvironmentLockDetailsHandler extends BaseHandler<GetEnvironmentLockDetailsAction, GetEnvironmentLockDetailsResult> {
	private final DomainService domainService;
	private final PermissionsServiceFactory permissionsServiceFactory;
	private final TimestampService timestampService;
	private final DomainDetailsFactory domainDetailsFactory;
	/**
	 * Passed unchanged into every result; no unit is applied to it here.
	 */
	private final long autoApproveInterval;
	


	public GetEnvironmentLockDetailsHandler(DomainService domainService,
			PermissionsServiceFactory permissionsServiceFactory,
			ContextService contextService, TimestampService timestampService, DomainDetailsFactory domainDetailsFactory, long autoApproveInterval) {
		this.domainService = domainService;
		this.timestampService = timestampService;
		this.domainDetailsFactory = domainDetailsFactory;
		this.permissionsServiceFactory = permissionsServiceFactory;
		this.autoApproveInterval = autoApproveInterval;
	}

	@Override
	public GetEnvironmentLockDetailsResult execute(GetEnvironmentLockDetailsAction action,
			ExecutionContext context) throws DispatchException {
		List<EnvironmentLockDetails> lockedEnvironments = new LinkedList<EnvironmentLockDetails>();
		synchronized (domainService) {
			for (Domain domain : domainService.getDomains(action)) {

				// The caller's token is paired with each domain's id, so permission is checked per
				// domain.
				SecurityContext domainSecurityContext = new SecurityContext(action.getSecurityToken(), new DomainId(domain.getId()));
				PermissionsService permissionService = permissionsServiceFactory.getPermissionService(domainSecurityContext);
				
				// Domains without the permission are skipped without error.
				if(permissionService.isPermissioned(Permission.VIE_MODULE_VIEW))
					for (Environment environment : domainService.getEnvironments(domain)) {
						DomainDetails domainDetails = domainDetailsFactory.toDomainDetails(domain);
						EnvironmentDetails environmentDetails = domainDetailsFactory.toEnvironmentDetails(environment);
						// The id is built from the converted details, and its equality with the
						// action's id is one of the two ways an environment is kept.
						EnvironmentLockDetailsId dashboardId = new EnvironmentLockDetailsId(domainDetails, environmentDetails);

						// With no user on the action, only an id match keeps an environment; the
						// name comparison with lockedBy is case-sensitive.
						boolean userMatches = (action.user != null) && action.user.getName().equals(environment.getLockedBy());
						// keep environments locked by the requesting user or matching the requested id
						if (!userMatches && !dashboardId.equals(action.environmentLockDetailsId)) {
							continue;
						}
	
						// The unlock request is looked up only for kept environments.
						EnvironmentUnlockRequest unlockRequest = domainService.getEnvironmentUnlockRequest(domain, environment);
						lockedEnvironments.add(new EnvironmentLockDetails(domainDetails, environmentDetails, unlockRequest));
					}
			}
		}
		return new GetEnvironmentLockDetailsResult(lockedEnvironments,
				timestampService.currentTimeMillis(),
				autoApproveInterval);
	}

	@Override
	public Permission getRequiredPermission() {
		// This covers the handler as a whole; each domain is also filtered by VIE_MODULE_VIEW
		// inside execute.
		return Permission.RTCP_VIEW;
	}
}
