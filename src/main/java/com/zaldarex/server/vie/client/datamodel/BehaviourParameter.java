/*
 * Adapts a behaviour parameter to ConfigParameter: getKey yields its name and getDefaultValue its
 * default, while the description stays outside that interface.
 */
package com.zaldarex.server.vie.client.datamodel;

/**
 * A parameter of a stub's behaviour: its name is its key.
 */
public class BehaviourParameter implements ConfigParameter
{
	private final String name;
	private final String description;
	private final String defaultValue;

	public BehaviourParameter(final String name, final String description, final String defaultValue)
	{
		this.name = name;
		this.description = description;
		this.defaultValue = defaultValue;
	}

	@Override
	public String getKey()
	{
		return name;
	}

	@Override
	public String getDefaultValue()
	{
		return defaultValue;
	}

	public String getDescription()
	{
		return description;
	}
}
