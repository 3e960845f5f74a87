/*
 * Lists the stored results database descriptors by converting each one from
 * DatabaseDescriptorService into a wire descriptor, keeping the service's order. The conversion in
 * toWire copies id, name, type, driver, URL and user name, and never reads the stored password.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.shared.action.GetDatabaseDescriptorsAction;
import com.zaldarex.server.container.shared.action.GetDatabaseDescriptorsResult;
import com.zaldarex.server.container.shared.datamodel.DatabaseDriver;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * The results databases, without their passwords; the results screens choose among them.
 */
public class GetDatabaseDescriptorsHandler extends BaseHandler<GetDatabaseDescriptorsAction, GetDatabaseDescriptorsResult> {

	private final DatabaseDescriptorService databaseDescriptorService;

	public GetDatabaseDescriptorsHandler(final DatabaseDescriptorService databaseDescriptorService) {
		// The permission handed to BaseHandler is null, unlike handlers here that pass one such as
		// AUDIT_LOG_VIEW.
		super(null);
		this.databaseDescriptorService = databaseDescriptorService;
	}

	@Override
	public GetDatabaseDescriptorsResult execute(final GetDatabaseDescriptorsAction action, final ExecutionContext context) throws DispatchException {
		final List<WireResultsDatabaseDescriptor> descriptors = new ArrayList<WireResultsDatabaseDescriptor>();
		for (DatabaseDescriptor descriptor : databaseDescriptorService.getDatabaseDescriptors()) {
			descriptors.add(toWire(descriptor));
		}
		return new GetDatabaseDescriptorsResult(descriptors);
	}

	/**
	 * Maps the provider to DatabaseDriver by constant name, so each provider needs a
	 * DatabaseDriver constant of the same name or Enum.valueOf throws IllegalArgumentException; a
	 * null provider stays null. The last two arguments are fixed literals, false and null, and
	 * nothing from the descriptor feeds them.
	 */
	static WireResultsDatabaseDescriptor toWire(final DatabaseDescriptor descriptor) {
		return new WireResultsDatabaseDescriptor(descriptor.getId(), descriptor.getName(), descriptor.getType(),
				descriptor.getProvider() == null ? null : DatabaseDriver.valueOf(descriptor.getProvider().name()), descriptor.getUrl(),
				descriptor.getUsername(), false, null);
	}
}
