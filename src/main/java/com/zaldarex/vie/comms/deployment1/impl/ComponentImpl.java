/*
 * Abstract base for concrete components such as DatabaseComponentImpl. It adds a name and a
 * contained children list to what StubableImpl provides, both accessed reflectively through
 * eGet/eSet.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.Component;
import com.zaldarex.vie.comms.deployment1.DeploymentPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public abstract class ComponentImpl extends StubableImpl implements Component
{
	protected ComponentImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.COMPONENT;
	}

	@Override
	public String getName()
	{
		return (String) eGet(DeploymentPackage.Literals.COMPONENT__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(DeploymentPackage.Literals.COMPONENT__NAME, newName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Component> getChildren()
	{
		// The live child list. Each child is contained here, so adding a component that already
		// sits in another container moves it into this one.
		return (EList<Component>) eGet(DeploymentPackage.Literals.COMPONENT__CHILDREN, true);
	}

} // ComponentImpl
