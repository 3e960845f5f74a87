/*
 * Implements a stub configuration reflectively as a pair of values: a Task from the agent comms
 * package and a unique project identifier string. Each has a get and set pair over eGet and eSet.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.StubConfiguration;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;
import com.zaldarex.vie.comms1.agent.Task;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class StubConfigurationImpl extends MinimalEObjectImpl.Container implements StubConfiguration
{
	protected StubConfigurationImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.STUB_CONFIGURATION;
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public Task getTask()
	{
		// Task comes from outside this model package, so the stored value is whatever Task object
		// was set, cast on the way out.
		return (Task) eGet(Vie1Package.Literals.STUB_CONFIGURATION__TASK, true);
	}

	@Override
	public void setTask(Task newTask)
	{
		eSet(Vie1Package.Literals.STUB_CONFIGURATION__TASK, newTask);
	}

	@Override
	public String getUniqueProjectIdentifier()
	{
		return (String) eGet(Vie1Package.Literals.STUB_CONFIGURATION__UNIQUE_PROJECT_IDENTIFIER, true);
	}

	@Override
	public void setUniqueProjectIdentifier(String newUniqueProjectIdentifier)
	{
		eSet(Vie1Package.Literals.STUB_CONFIGURATION__UNIQUE_PROJECT_IDENTIFIER, newUniqueProjectIdentifier);
	}

} // StubConfigurationImpl
