/*
 * Wraps one flag saying whether performance optimisations are disabled; toString renders it as
 * "optimisations disabled" or "optimisations enabled".
 */
package com.zaldarex.server.vie.client.datamodel;

public class StubDisablePerformanceOptimisationState
{
	private final boolean disabled;

	public StubDisablePerformanceOptimisationState(boolean disabled)
	{
		this.disabled = disabled;
	}

	public boolean isOptimisationDisabled()
	{
		return disabled;
	}

	@Override
	public String toString()
	{
		if (disabled)
		{
			return "optimisations disabled";
		}
		return "optimisations enabled";
	}
}
