/*
 * Bundles an ordered list of Command objects into one EMF object. The list is its only feature and
 * is reached through the reflective eGet.
 */
package com.zaldarex.vie.comms1.agent.impl;

import com.zaldarex.vie.comms1.agent.AgentPackage;
import com.zaldarex.vie.comms1.agent.Command;
import com.zaldarex.vie.comms1.agent.Instruction;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class InstructionImpl extends MinimalEObjectImpl.Container implements Instruction
{
	protected InstructionImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AgentPackage.Literals.INSTRUCTION;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Command> getCommands()
	{
		// There is no setter, so commands are added, removed or reordered through the returned
		// list itself.
		return (EList<Command>) eGet(AgentPackage.Literals.INSTRUCTION__COMMANDS, true);
	}

} // InstructionImpl
