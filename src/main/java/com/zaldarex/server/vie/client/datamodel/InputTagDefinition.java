package com.zaldarex.server.vie.client.datamodel;

/**
 * An input tag of a stub definition, with its default value.
 */
public class InputTagDefinition implements ConfigParameter
{
	private final String key;
	private final String defaultValue;

	/**
	 * Key and default are taken as given from the stub's input tag details; neither is checked for
	 * null.
	 */
	public InputTagDefinition(final String key, final String defaultValue)
	{
		this.key = key;
		this.defaultValue = defaultValue;
	}

	@Override
	public String getKey()
	{
		return key;
	}

	@Override
	public String getDefaultValue()
	{
		return defaultValue;
	}
}
