/*
 * Request naming one results-database descriptor for deletion, answered by
 * DeleteDatabaseDescriptorResult; it extends BaseAction directly rather than BaseUserAction.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

public class DeleteDatabaseDescriptorAction extends BaseAction<DeleteDatabaseDescriptorResult>
{
	private WireResultsDatabaseDescriptor resultsDatabaseDescriptor;

	/**
	 * No-argument constructor for GWT serialization; it leaves the descriptor null.
	 */
	DeleteDatabaseDescriptorAction()
	{
	}

	public DeleteDatabaseDescriptorAction(final WireResultsDatabaseDescriptor resultsDatabaseDescriptor)
	{
		this.resultsDatabaseDescriptor = resultsDatabaseDescriptor;
	}

	public WireResultsDatabaseDescriptor getResultsDatabaseDescriptor()
	{
		return resultsDatabaseDescriptor;
	}
}
