/*
 * Reply to a descriptor alteration that holds either the altered descriptor on success or a list
 * of error messages on failure; the constructor used decides which.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class AlterDatabaseDescriptorResult implements Result
{
	private boolean success;

	private WireResultsDatabaseDescriptor descriptor;

	private List<String> errorMessages;

	/**
	 * Public no-argument constructor leaves success false and both payloads null.
	 */
	public AlterDatabaseDescriptorResult()
	{
	}

	/**
	 * Success form; errorMessages stays null here.
	 */
	public AlterDatabaseDescriptorResult(final WireResultsDatabaseDescriptor descriptor)
	{
		this.success = true;
		this.descriptor = descriptor;
	}

	/**
	 * Failure form; descriptor stays null here.
	 */
	public AlterDatabaseDescriptorResult(final List<String> errorMessages)
	{
		this.success = false;
		this.errorMessages = errorMessages;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public WireResultsDatabaseDescriptor getDescriptor()
	{
		return descriptor;
	}

	public List<String> getErrorMessages()
	{
		return errorMessages;
	}
}
