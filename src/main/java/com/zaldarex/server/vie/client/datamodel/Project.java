/*
 * Holds a project's name, version, environment names and stub definitions. The lists are kept as
 * passed in, not copied, so the caller's later changes to them show through getEnvironmentName and
 * getStubs.
 */
package com.zaldarex.server.vie.client.datamodel;

import java.util.List;

public class Project
{
	private final String name;
	private final String version;
	private final List<String> environmentNames;
	private final List<StubDefinition> stubs;

	public Project(final String name, final String version, final List<String> environmentName,
		final List<StubDefinition> stubs)
	{
		this.name = name;
		this.version = version;
		this.environmentNames = environmentName;
		this.stubs = stubs;
	}

	public String getName()
	{
		return name;
	}

	public String getVersion()
	{
		return version;
	}
	
	public List<String> getEnvironmentName()
	{
		return environmentNames;
	}

	public List<StubDefinition> getStubs()
	{
		return stubs;
	}
}
