/*
 * Reply to domain creation with a success flag, the created domain and failure messages. The
 * constructor chosen decides what is filled: the DomainDetails form leaves the messages null,
 * while the message forms leave the domain null.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainDetails;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class CreateDomainResult implements Result
{
	public CreateDomainResult()
	{
	}

	public CreateDomainResult(final boolean success, final DomainDetails details)
	{
		this.success = success;
		this.domain = details;
	}

	private DomainDetails domain;

	private boolean success;

	private List<String> failureMessages;

	/**
	 * Wraps one message in a new single-element list; a null message becomes a list holding null.
	 */
	public CreateDomainResult(final boolean success, final String failureMessage)
	{
		setSuccess(success);
		failureMessages = new ArrayList<String>(1);
		failureMessages.add(failureMessage);
	}

	public CreateDomainResult(final boolean success, final List<String> failureMessages)
	{
		setSuccess(success);
		this.failureMessages = failureMessages;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(final boolean success)
	{
		this.success = success;
	}

	public List<String> getFailureMessages()
	{
		return failureMessages;
	}

	public void setFailureMessages(final List<String> messages)
	{
		this.failureMessages = messages;
	}

	public DomainDetails getDomain()
	{
		return domain;
	}
}
