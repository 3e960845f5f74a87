package com.zaldarex.server.vie.client.datamodel;

/**
 * A row of the custom JVM options of a dedicated engine, edited in its table; empty until the user types an option.
 */
public class EngineConfigurationJvmOption
{
	/**
	 * Starts empty rather than null, so a new row reads as blank.
	 */
	private String value = "";

	public String getValue()
	{
		return value;
	}

	public void setValue(final String value)
	{
		this.value = value;
	}
}
