/*
 * Holds a response time distribution kind with min and max bounds.
 */
package com.zaldarex.server.vie.client.datamodel;

/**
 * Represents a defined stub response time.
 * 
 *
 */
public class ResponseTime
{
	private final ResponseDistributionName type;
	private final long min;
	private final long max;

	public ResponseTime(final ResponseDistributionName type, final long min, final long max)
	{
		this.type = type;
		this.min = min;
		this.max = max;
	}

	public ResponseDistributionName getType()
	{
		return type;
	}

	public long getMin()
	{
		return min;
	}

	public long getMax()
	{
		return max;
	}

	public boolean isValid()
	{
		// FIXED is valid whatever its bounds; every other kind needs min <= max, so UNIFORM 5..3
		// is invalid while FIXED 5..3 passes.
		return type == ResponseDistributionName.FIXED || min <= max;
	}

}
