/*
 * Deletes a domain in two steps: the client's domain object is first resolved to a server Domain
 * by the details factory, and if none is found a not-found message naming the client's domain is
 * returned. Otherwise the domain service attempts the delete and reports whether the domain is in
 * use; its message is then passed back unchanged as the only error. Only a completed delete is
 * audited and answered with success.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.shared.action.DeleteDomainAction;
import com.zaldarex.server.container.shared.action.DeleteDomainResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.Collections;
import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Deletes a domain, unless something on the server still uses it (then the result says what).
 */
public class DeleteDomainHandler extends BaseHandler<DeleteDomainAction, DeleteDomainResult> {

	private final DomainService domainService;
	private final DomainDetailsFactory domainDetailsFactory;
	private final AuditService auditService;

	public DeleteDomainHandler(final DomainService domainService, final DomainDetailsFactory domainDetailsFactory, final AuditService auditService) {
		super(Permission.DOMAIN_DELETE);
		this.domainService = domainService;
		this.domainDetailsFactory = domainDetailsFactory;
		this.auditService = auditService;
	}

	@Override
	public DeleteDomainResult execute(final DeleteDomainAction action, final ExecutionContext context) throws DispatchException {
		// When this resolves to null there is no server domain to read a name from, so the
		// not-found message takes the name from the client's object.
		final Domain domain = domainDetailsFactory.toRealDomain(action.getDomain());
		if (domain == null) {
			return new DeleteDomainResult(false,
					Collections.singletonList(NLSResources.getInstance().get("domainHandler_domainNotFound", action.getDomain().name)));
		}
		final DomainInUseResponse response = domainService.deleteDomain(domain);
		if (response.isInUse()) {
			return new DeleteDomainResult(false, Collections.singletonList(response.getMessage()));
		}
		// The Domain resolved before deletion is still in hand here, so the audit entry can refer
		// to it and its name.
		auditService.log(Level.INFO, "deleteDomainHandler_domainDeleted", AuditAction.DELETE_DOMAIN, domain, null, domain.getName());
		return new DeleteDomainResult(true);
	}
}
