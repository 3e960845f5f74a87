package com.zaldarex.server.vie.client.datamodel;

/**
 * Provides a generic interface that can be applied to both Input and
 * Output tags. It should include anything common to both that doesn't
 * rely on agent internals (straight Strings for example, not JVM specific
 * representations of the same thing) 
 *
 */
public interface ConfigParameter
{
	/**
	 * The accessors return plain strings, so implementations need no agent-side types.
	 */
	public String getKey();
	public String getDefaultValue();
	
}
