/*
 * Implements a component reflectively, storing its type, name, parent dashboard, operations and
 * stub and project links through eGet and eSet rather than fields. Two overrides translate feature
 * IDs between this class and the ProjectEntity supertype. compareTo orders components by name and
 * then by type.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.ComponentType;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.ProjectEntity;
import com.zaldarex.server.vie.server.model.vie1.ProjectLink;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ComponentImpl extends MinimalEObjectImpl.Container implements Component
{
	protected ComponentImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.COMPONENT;
	}

	/**
	 * With no static features, every value here goes through EMF's dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<StubLink> getStubLinks()
	{
		// Reads the list through the STUBBABLE feature literal rather than a COMPONENT one.
		return (EList<StubLink>) eGet(Vie1Package.Literals.STUBBABLE__STUB_LINKS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<ProjectLink> getProjectLinks()
	{
		return (EList<ProjectLink>) eGet(Vie1Package.Literals.PROJECT_ENTITY__PROJECT_LINKS, true);
	}

	@Override
	public ComponentType getType()
	{
		return (ComponentType) eGet(Vie1Package.Literals.COMPONENT__TYPE, true);
	}

	@Override
	public void setType(ComponentType newType)
	{
		eSet(Vie1Package.Literals.COMPONENT__TYPE, newType);
	}

	@Override
	public String getName()
	{
		return (String) eGet(Vie1Package.Literals.COMPONENT__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(Vie1Package.Literals.COMPONENT__NAME, newName);
	}

	@Override
	public Dashboard getParent()
	{
		return (Dashboard) eGet(Vie1Package.Literals.COMPONENT__PARENT, true);
	}

	@Override
	public void setParent(Dashboard newParent)
	{
		eSet(Vie1Package.Literals.COMPONENT__PARENT, newParent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Operation> getOperations()
	{
		return (EList<Operation>) eGet(Vie1Package.Literals.COMPONENT__OPERATIONS, true);
	}

	/**
	 * Maps this class's project-links feature ID to the ProjectEntity one, so code working through
	 * the supertype finds the project links. Any other ID asked for ProjectEntity yields -1,
	 * meaning no match, and other base classes fall through to the superclass.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass)
	{
		if (baseClass == ProjectEntity.class)
		{
			switch (derivedFeatureID)
			{
				case Vie1Package.COMPONENT__PROJECT_LINKS:
					return Vie1Package.PROJECT_ENTITY__PROJECT_LINKS;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of the mapping above: ProjectEntity's project-links ID becomes
	 * COMPONENT__PROJECT_LINKS. Both switches must change together if the feature IDs change.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass)
	{
		if (baseClass == ProjectEntity.class)
		{
			switch (baseFeatureID)
			{
				case Vie1Package.PROJECT_ENTITY__PROJECT_LINKS:
					return Vie1Package.COMPONENT__PROJECT_LINKS;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	// Returns 0 only when name and type both match, otherwise orders by name, then type.
	@Override
	public int compareTo(Component component)
	{
		int result = getName().compareTo(component.getName());
		// Type breaks ties by enum declaration order. Two components named orders compare negative
		// when this one is SERVICE and the other is DB, since ordinal 0 minus 1 is -1.
		return result != 0 ? result : getType().compareTo(component.getType());
	}

} // ComponentImpl
