/*
 * Abstract base for agent commands. It fixes the zero static feature count that the command
 * subclasses here inherit, so all their features go through EMF's dynamic storage, and each
 * subclass overrides eStaticClass with its own class literal.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.Command;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class CommandImpl extends MinimalEObjectImpl.Container implements Command
{
	protected CommandImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.COMMAND;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

} // CommandImpl
