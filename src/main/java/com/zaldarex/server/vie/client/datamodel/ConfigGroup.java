package com.zaldarex.server.vie.client.datamodel;

/**
 * A group of a stub's configuration shown in the start stub dialog (input tags, a behaviour, logging, performance): its
 * name, and its type where it has one.
 */
public abstract class ConfigGroup
{
	private final String name;
	/**
	 * May be null for a group with no type; callers of getType must allow for that.
	 */
	private final String type;

	public ConfigGroup(final String name, final String type)
	{
		this.name = name;
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return the type of the group, or null
	 */
	public String getType()
	{
		return type;
	}

	public abstract void accept(ConfigGroupVisitor configGroupVisitor);
}
