/*
 * Holds a stub definition's behaviour as fixed references: its name, type, description and
 * parameters. The constructor keeps the list it is given, and getParameters returns that same
 * list.
 */
package com.zaldarex.server.vie.client.datamodel;

import java.util.List;

/**
 * A behaviour of a stub definition, with its parameters.
 */
public class Behaviour
{
	private final String name;
	private final String type;
	private final String description;
	private final List<BehaviourParameter> parameters;

	public Behaviour(final String name, final String type, final String description, final List<BehaviourParameter> parameters)
	{
		this.name = name;
		this.type = type;
		this.description = description;
		this.parameters = parameters;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public String getDescription()
	{
		return description;
	}

	public List<BehaviourParameter> getParameters()
	{
		return parameters;
	}
}
