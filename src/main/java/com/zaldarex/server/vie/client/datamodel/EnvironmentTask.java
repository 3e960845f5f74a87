package com.zaldarex.server.vie.client.datamodel;

/**
 * A task that a stub definition runs in its environment, and the resource it runs.
 */
public class EnvironmentTask
{
	private final String name;
	/**
	 * Identifies the resource the task runs; stored as given, with no check for null.
	 */
	private final String resourceId;

	public EnvironmentTask(final String name, final String resourceId)
	{
		this.name = name;
		this.resourceId = resourceId;
	}

	public String getName()
	{
		return name;
	}

	public String getResourceId()
	{
		return resourceId;
	}
}
