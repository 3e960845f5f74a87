/*
 * Deletes a results database descriptor by the id on the wire object the action carries. When the
 * id is null or the service returns no deleted descriptor, the result has success false and one
 * localized not-found message built from the wire object's name; otherwise an audit entry names
 * the deleted descriptor and the result has success true with an empty message list.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.shared.action.DeleteDatabaseDescriptorAction;
import com.zaldarex.server.container.shared.action.DeleteDatabaseDescriptorResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

import java.util.Collections;
import java.util.logging.Level;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Deletes a results database descriptor.
 */
public class DeleteDatabaseDescriptorHandler extends BaseHandler<DeleteDatabaseDescriptorAction, DeleteDatabaseDescriptorResult> {

	private final DatabaseDescriptorService databaseDescriptorService;
	private final AuditService auditService;

	public DeleteDatabaseDescriptorHandler(final DatabaseDescriptorService databaseDescriptorService, final AuditService auditService) {
		super(Permission.DATABASE_DESCRIPTORS_EDIT);
		this.databaseDescriptorService = databaseDescriptorService;
		this.auditService = auditService;
	}

	@Override
	public DeleteDatabaseDescriptorResult execute(final DeleteDatabaseDescriptorAction action, final ExecutionContext context)
			throws DispatchException {
		final WireResultsDatabaseDescriptor wire = action.getResultsDatabaseDescriptor();
		// A null id skips the service call entirely; a non-null id for which the service returns
		// null ends in the same not-found branch.
		final DatabaseDescriptor deleted = wire.getId() == null ? null : databaseDescriptorService.deleteDatabaseDescriptor(wire.getId());
		if (deleted == null) {
			return new DeleteDatabaseDescriptorResult(false,
					Collections.singletonList(NLSResources.getInstance().get("databaseDescriptorHandler_notFound", wire.getName())));
		}
		// Logs the name from the descriptor the service returned, not the name on the wire object.
		auditService.log(Level.INFO, "deleteDatabaseDescriptorHandler_deleted", AuditAction.DELETE_DATABASE_DESCRIPTOR, deleted.getName());
		return new DeleteDatabaseDescriptorResult(true, Collections.<String> emptyList());
	}
}
