/*
 * Implements a stub link reflectively, joining one stub definition to one stubbable object. Both
 * references are read with eGet and written with eSet.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class StubLinkImpl extends MinimalEObjectImpl.Container implements StubLink
{
	protected StubLinkImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.STUB_LINK;
	}

	/**
	 * With 0 static features, both references live in dynamic storage.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public StubDefinition getStubDefinition()
	{
		return (StubDefinition) eGet(Vie1Package.Literals.STUB_LINK__STUB_DEFINITION, true);
	}

	@Override
	public void setStubDefinition(StubDefinition newStubDefinition)
	{
		eSet(Vie1Package.Literals.STUB_LINK__STUB_DEFINITION, newStubDefinition);
	}

	@Override
	public Stubbable getStubbable()
	{
		// Typed as the Stubbable supertype. ComponentImpl and OperationImpl both read their stub
		// links through the STUBBABLE__STUB_LINKS feature.
		return (Stubbable) eGet(Vie1Package.Literals.STUB_LINK__STUBBABLE, true);
	}

	@Override
	public void setStubbable(Stubbable newStubbable)
	{
		eSet(Vie1Package.Literals.STUB_LINK__STUBBABLE, newStubbable);
	}

} // StubLinkImpl
