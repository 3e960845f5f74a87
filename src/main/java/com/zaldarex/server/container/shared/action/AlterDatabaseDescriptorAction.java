/*
 * Dispatch request carrying one results-database descriptor to be altered; the reply type is
 * AlterDatabaseDescriptorResult.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

public class AlterDatabaseDescriptorAction extends BaseAction<AlterDatabaseDescriptorResult>
{
	private WireResultsDatabaseDescriptor databaseDescriptor;

	/**
	 * Package-private no-argument constructor for GWT serialization; it leaves the descriptor
	 * null.
	 */
	AlterDatabaseDescriptorAction()
	{
	}

	public AlterDatabaseDescriptorAction(final WireResultsDatabaseDescriptor databaseDescriptor)
	{
		this.databaseDescriptor = databaseDescriptor;
	}

	public WireResultsDatabaseDescriptor getResultsDatabaseDescriptor()
	{
		return databaseDescriptor;
	}
}
