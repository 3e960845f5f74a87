/*
 * Command subclass with no features of its own. Its only job is to report the CLOSE_PROJECT class,
 * so that EMF reflection and callers can tell this command apart from the others.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.CloseProject;

import org.eclipse.emf.ecore.EClass;

public class CloseProjectImpl extends CommandImpl implements CloseProject
{
	protected CloseProjectImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.CLOSE_PROJECT;
	}

} // CloseProjectImpl
