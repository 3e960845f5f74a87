/*
 * Reply carrying a number of days to keep as an int; the no-argument constructor leaves it zero.
 */
package com.zaldarex.server.container.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class GetActivityLogExpiryResult implements Result
{
	private int daysToKeep;

	public GetActivityLogExpiryResult()
	{
	}

	public GetActivityLogExpiryResult(final int daysToKeep)
	{
		this.daysToKeep = daysToKeep;
	}

	public int getDaysToKeep()
	{
		return daysToKeep;
	}
}
