/*
 * Handles a client request to create or edit a results database descriptor and requires the
 * DATABASE_DESCRIPTORS_EDIT permission. It rejects a name held by another descriptor and builds a
 * fresh DatabaseDescriptor from the wire form. It then saves or updates it through
 * DatabaseDescriptorService, audits the name and URL, and returns the descriptor in wire form.
 * Failures come back as a result carrying one localized message rather than as an exception.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.shared.action.AlterDatabaseDescriptorAction;
import com.zaldarex.server.container.shared.action.AlterDatabaseDescriptorResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.DatabaseDescriptorType;
import com.zaldarex.server.container.shared.datamodel.DatabaseDriver;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

import java.util.Collections;
import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Stores a new results database (no id) or the changes to one; the password only when it was changed. Names are
 * unique.
 */
public class AlterDatabaseDescriptorHandler extends BaseHandler<AlterDatabaseDescriptorAction, AlterDatabaseDescriptorResult> {

	private final DatabaseDescriptorService databaseDescriptorService;
	private final AuditService auditService;

	public AlterDatabaseDescriptorHandler(final DatabaseDescriptorService databaseDescriptorService, final AuditService auditService) {
		super(Permission.DATABASE_DESCRIPTORS_EDIT);
		this.databaseDescriptorService = databaseDescriptorService;
		this.auditService = auditService;
	}

	@Override
	public AlterDatabaseDescriptorResult execute(final AlterDatabaseDescriptorAction action, final ExecutionContext context) throws DispatchException {
		final WireResultsDatabaseDescriptor wire = action.getResultsDatabaseDescriptor();
		for (DatabaseDescriptor other : databaseDescriptorService.getDatabaseDescriptors()) {
			// A name counts as taken when a descriptor with another id holds it. For a new
			// descriptor the wire id is null, so every name match blocks. An edit of descriptor 5
			// may keep its own name but is refused if descriptor 7 already has it.
			if (other.getName().equals(wire.getName()) && !other.getId().equals(wire.getId())) {
				return new AlterDatabaseDescriptorResult(
						Collections.singletonList(NLSResources.getInstance().get("alterDatabaseDescriptorHandler_nameTaken", wire.getName())));
			}
		}
		final DatabaseDescriptor existing = wire.getId() == null ? null : databaseDescriptorService.getDatabaseDescriptorById(wire.getId());
		// Only an explicit password change is encrypted; otherwise the stored encrypted value is
		// carried over, and a new descriptor without a change gets null.
		final String encryptedPassword = wire.isPasswordChanged() ? encrypt(wire.getNewPassword()) : existing == null ? null : existing.getEncryptedPassword();
		// A missing type defaults to MANUAL.
		DatabaseDescriptor descriptor = new DatabaseDescriptor(wire.getName(), wire.getType() == null ? DatabaseDescriptorType.MANUAL : wire.getType(),
				toProvider(wire.getDriver()), wire.getUrl(), wire.getUsername(), encryptedPassword);
		if (wire.getId() == null) {
			databaseDescriptorService.saveDatabaseDescriptor(descriptor);
		} else {
			descriptor = databaseDescriptorService.updateDatabaseDescriptor(wire.getId(), descriptor);
			// A null answer from the update is reported to the client as not found.
			if (descriptor == null) {
				return new AlterDatabaseDescriptorResult(
						Collections.singletonList(NLSResources.getInstance().get("databaseDescriptorHandler_notFound", wire.getName())));
			}
		}
		auditService.log(Level.INFO, "alterDatabaseDescriptorHandler_saved", AuditAction.ALTER_DATABASE_DESCRIPTOR, descriptor.getName(),
				descriptor.getUrl());
		return new AlterDatabaseDescriptorResult(GetDatabaseDescriptorsHandler.toWire(descriptor));
	}

	/**
	 * Maps by constant name, so DatabaseDriver and Provider must share names; valueOf throws
	 * IllegalArgumentException for a name Provider lacks, and null stays null.
	 */
	static DatabaseDescriptor.Provider toProvider(final DatabaseDriver driver) {
		return driver == null ? null : DatabaseDescriptor.Provider.valueOf(driver.name());
	}
}
