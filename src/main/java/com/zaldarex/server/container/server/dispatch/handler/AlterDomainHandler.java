/*
 * Handles a client request to change a domain and requires DOMAIN_EDIT, plus DOMAIN_EDIT_RENAME
 * for a rename. It resolves the client's details to the stored domain, alters that object in
 * place, asks DomainService to save it and audits the change. An unknown domain raises
 * ServerSideException. A refused rename or save returns a result marked not altered, with one
 * localized message and the domain's details.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.SaveDomainResponse;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.shared.action.AlterDomainAction;
import com.zaldarex.server.container.shared.action.AlterDomainResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;

import java.util.Collections;
import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Changes a domain's name (for those who may rename domains), description and database details; a database password
 * left out (null) stays as it was.
 */
public class AlterDomainHandler extends BaseHandler<AlterDomainAction, AlterDomainResult> {

	private final DomainService domainService;
	private final DomainDetailsFactory domainDetailsFactory;
	private final PermissionsServiceFactory permissionsServiceFactory;
	private final AuditService auditService;

	public AlterDomainHandler(final DomainService domainService, final DomainDetailsFactory domainDetailsFactory,
			final PermissionsServiceFactory permissionsServiceFactory, final AuditService auditService) {
		super(Permission.DOMAIN_EDIT);
		this.domainService = domainService;
		this.domainDetailsFactory = domainDetailsFactory;
		this.permissionsServiceFactory = permissionsServiceFactory;
		this.auditService = auditService;
	}

	@Override
	public AlterDomainResult execute(final AlterDomainAction action, final ExecutionContext context) throws DispatchException {
		final DomainDetails details = action.getDomain();
		// Looks the domain up by id first and falls back to the name when no domain has that id.
		final Domain domain = domainDetailsFactory.toRealDomain(details);
		if (domain == null) {
			throw new ServerSideException(NLSResources.getInstance().get("domainHandler_domainNotFound", details.name));
		}
		final String oldName = domain.getName();
		// Compared against the stored name: domain stored as "A" with details naming "B" counts as
		// a rename.
		final boolean renamed = !oldName.equals(details.name);
		// The extra permission is checked in the domain of the details' logical identifier;
		// without it nothing is changed and the domain's current details come back.
		if (renamed && !permissions(permissionsServiceFactory, action, details.getLogicalIdentifier()).isPermissioned(Permission.DOMAIN_EDIT_RENAME)) {
			return notAltered(domain, NLSResources.getInstance().get("alterDomainHandler_renameNotPermitted", oldName));
		}
		// Only a null password keeps the stored encrypted one; any other value, the empty string
		// included, is encrypted and replaces it.
		final String encryptedPassword = details.databasePassword == null ? domain.getEncryptedDatabasePassword() : encrypt(details.databasePassword);
		domain.alter(details.name, details.description, details.usingDatabaseOverrides, details.databaseDriverClass, details.databaseUrl,
				details.databaseUsername, encryptedPassword);
		final SaveDomainResponse response = domainService.alterDomain(domain);
		if (!response.isSuccess()) {
			// The domain is looked up again by id for the result, instead of returning the object
			// that alter changed above.
			return notAltered(domainService.getDomainById(details.id), NLSResources.getInstance().get("alterDomainHandler_nameNotValid", details.name));
		}
		final Domain altered = response.getDomain();
		// A rename writes its own audit entry, with old and new name, before the general alter
		// entry, so a renamed domain gets two entries.
		if (renamed) {
			auditService.log(Level.INFO, "alterDomainHandler_domainRenamed", AuditAction.RENAME_DOMAIN, altered, null, oldName, altered.getName());
		}
		auditService.log(Level.INFO, "alterDomainHandler_domainAltered", AuditAction.ALTER_DOMAIN, altered, null, altered.getName());
		final AlterDomainResult result = new AlterDomainResult(domainDetailsFactory.toDomainDetails(altered));
		result.setDomainAltered();
		// Tells the client whether the domain now uses its own database settings.
		result.setDatabaseDetailsInUse(altered.isUsingDatabaseOverrides());
		return result;
	}

	private AlterDomainResult notAltered(final Domain domain, final String message) {
		final AlterDomainResult result = new AlterDomainResult(domainDetailsFactory.toDomainDetails(domain));
		result.setDomainNotAltered(Collections.singletonList(message));
		return result;
	}
}
