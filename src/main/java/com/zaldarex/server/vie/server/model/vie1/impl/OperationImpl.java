/*
 * Implements an operation reflectively, storing its type, name, parent component and stub and
 * project links through eGet and eSet. Feature IDs are translated to and from the ProjectEntity
 * supertype, and compareTo sorts operations by name, then by type.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.OperationType;
import com.zaldarex.server.vie.server.model.vie1.ProjectEntity;
import com.zaldarex.server.vie.server.model.vie1.ProjectLink;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class OperationImpl extends MinimalEObjectImpl.Container implements Operation
{
	protected OperationImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.OPERATION;
	}

	/**
	 * All features are dynamic because this returns 0.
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
		// Reads stub links through the STUBBABLE feature literal rather than an OPERATION one, as
		// ComponentImpl does.
		return (EList<StubLink>) eGet(Vie1Package.Literals.STUBBABLE__STUB_LINKS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<ProjectLink> getProjectLinks()
	{
		return (EList<ProjectLink>) eGet(Vie1Package.Literals.PROJECT_ENTITY__PROJECT_LINKS, true);
	}

	@Override
	public OperationType getType()
	{
		return (OperationType) eGet(Vie1Package.Literals.OPERATION__TYPE, true);
	}

	@Override
	public void setType(OperationType newType)
	{
		eSet(Vie1Package.Literals.OPERATION__TYPE, newType);
	}

	@Override
	public String getName()
	{
		return (String) eGet(Vie1Package.Literals.OPERATION__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(Vie1Package.Literals.OPERATION__NAME, newName);
	}

	@Override
	public Component getParent()
	{
		return (Component) eGet(Vie1Package.Literals.OPERATION__PARENT, true);
	}

	@Override
	public void setParent(Component newParent)
	{
		eSet(Vie1Package.Literals.OPERATION__PARENT, newParent);
	}

	/**
	 * Translates OPERATION__PROJECT_LINKS to the ProjectEntity feature ID. Other IDs asked of
	 * ProjectEntity give -1, and other base classes go to the superclass.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass)
	{
		if (baseClass == ProjectEntity.class)
		{
			switch (derivedFeatureID)
			{
				case Vie1Package.OPERATION__PROJECT_LINKS:
					return Vie1Package.PROJECT_ENTITY__PROJECT_LINKS;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Reverse mapping of the method above. Keep both switches in step, or lookups through
	 * ProjectEntity will miss the project links.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass)
	{
		if (baseClass == ProjectEntity.class)
		{
			switch (baseFeatureID)
			{
				case Vie1Package.PROJECT_ENTITY__PROJECT_LINKS:
					return Vie1Package.OPERATION__PROJECT_LINKS;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	// Returns 0 only when name and type both match, otherwise orders by name, then type.
	@Override
	public int compareTo(Operation operation)
	{
		int result = getName().compareTo(operation.getName());
		// Operation types compare by declaration order. With equal names, STANDARD sorts before
		// DB, since Enum.compareTo subtracts ordinals and gives 0 minus 1.
		return result != 0 ? result : getType().compareTo(operation.getType());
	}

} // OperationImpl
