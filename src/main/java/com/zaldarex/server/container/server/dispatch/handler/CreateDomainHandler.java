/*
 * Creates a domain: Domain.create builds it from the requested name, the domain service tries to
 * add it, and a failed add returns a result with success false and a localized message naming the
 * requested name. On success the audit entry is tied to the saved domain and the client gets that
 * domain converted to its details form. Every rejection by the service gets the same
 * name-not-valid message, whatever its cause.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.SaveDomainResponse;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.shared.action.CreateDomainAction;
import com.zaldarex.server.container.shared.action.CreateDomainResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Creates a domain of the given name, unless the name is blank or taken.
 */
public class CreateDomainHandler extends BaseHandler<CreateDomainAction, CreateDomainResult> {

	private final DomainService domainService;
	private final DomainDetailsFactory domainDetailsFactory;
	private final AuditService auditService;

	public CreateDomainHandler(final DomainService domainService, final DomainDetailsFactory domainDetailsFactory, final AuditService auditService) {
		super(Permission.DOMAIN_CREATE);
		this.domainService = domainService;
		this.domainDetailsFactory = domainDetailsFactory;
		this.auditService = auditService;
	}

	@Override
	public CreateDomainResult execute(final CreateDomainAction action, final ExecutionContext context) throws DispatchException {
		final SaveDomainResponse response = domainService.addDomain(Domain.create(action.getDomainName()));
		// Returns before the audit call, so a failed attempt leaves no audit entry.
		if (!response.isSuccess()) {
			return new CreateDomainResult(false, NLSResources.getInstance().get("createDomainHandler_nameNotValid", action.getDomainName()));
		}
		auditService.log(Level.INFO, "createDomainHandler_domainCreated", AuditAction.CREATE_DOMAIN, response.getDomain(), null,
				action.getDomainName());
		// Uses response.getDomain(), the domain as the service saved it, not the object built from
		// the name.
		return new CreateDomainResult(true, domainDetailsFactory.toDomainDetails(response.getDomain()));
	}
}
