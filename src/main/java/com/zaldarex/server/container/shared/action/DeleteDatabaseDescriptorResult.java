/*
 * Reports whether deleting a database descriptor succeeded, with a list of message strings; both
 * are fixed by the constructor and unset after the no-argument one.
 */
package com.zaldarex.server.container.shared.action;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class DeleteDatabaseDescriptorResult implements Result
{
	private boolean success;
	private List<String> messages;

	DeleteDatabaseDescriptorResult()
	{
	}

	public DeleteDatabaseDescriptorResult(final boolean success, final List<String> messages)
	{
		this.success = success;
		this.messages = messages;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public List<String> getMessages()
	{
		return messages;
	}
}
