/*
 * Backs the Stub model object, which Stubable objects such as Operation hold in lists. It keeps
 * identifying strings (uuid, name, description, external id) and audit fields, where created and
 * updated are long values and the rest are strings. It also keeps six lists: input tags,
 * behaviours, environment tasks, properties, events and operation ids. Every accessor goes through
 * EMF's reflective eGet or eSet with a DeploymentPackage literal, so the class has no fields of
 * its own.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.Behaviour;
import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.EnvironmentTask;
import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms.deployment1.Property;
import com.zaldarex.vie.comms.deployment1.Stub;
import com.zaldarex.vie.comms.deployment1.Tag;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class StubImpl extends MinimalEObjectImpl.Container implements Stub
{
	protected StubImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.STUB;
	}

	/**
	 * Zero static features places all sixteen features in the dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getUuid()
	{
		return (String) eGet(DeploymentPackage.Literals.STUB__UUID, true);
	}

	@Override
	public void setUuid(String newUuid)
	{
		eSet(DeploymentPackage.Literals.STUB__UUID, newUuid);
	}

	@Override
	public String getName()
	{
		return (String) eGet(DeploymentPackage.Literals.STUB__NAME, true);
	}

	@Override
	public void setName(String newName)
	{
		eSet(DeploymentPackage.Literals.STUB__NAME, newName);
	}

	@Override
	public String getDescription()
	{
		return (String) eGet(DeploymentPackage.Literals.STUB__DESCRIPTION, true);
	}

	@Override
	public void setDescription(String newDescription)
	{
		eSet(DeploymentPackage.Literals.STUB__DESCRIPTION, newDescription);
	}

	@Override
	public String getExternalId()
	{
		return (String) eGet(DeploymentPackage.Literals.STUB__EXTERNAL_ID, true);
	}

	@Override
	public void setExternalId(String newExternalId)
	{
		eSet(DeploymentPackage.Literals.STUB__EXTERNAL_ID, newExternalId);
	}

	/**
	 * The Long cast unboxes the stored value to the primitive return type; setCreated autoboxes on
	 * the way in.
	 */
	@Override
	public long getCreated()
	{
		return (Long) eGet(DeploymentPackage.Literals.STUB__CREATED, true);
	}

	/**
	 * No unit or range is enforced; whatever long the caller passes, for example 0, is stored as
	 * it is.
	 */
	@Override
	public void setCreated(long newCreated)
	{
		eSet(DeploymentPackage.Literals.STUB__CREATED, newCreated);
	}

	@Override
	public String getCreatedBy()
	{
		return (String) eGet(DeploymentPackage.Literals.STUB__CREATED_BY, true);
	}

	@Override
	public void setCreatedBy(String newCreatedBy)
	{
		eSet(DeploymentPackage.Literals.STUB__CREATED_BY, newCreatedBy);
	}

	/**
	 * The same boxing rules as in getCreated apply to the updated time.
	 */
	@Override
	public long getUpdated()
	{
		return (Long) eGet(DeploymentPackage.Literals.STUB__UPDATED, true);
	}

	@Override
	public void setUpdated(long newUpdated)
	{
		eSet(DeploymentPackage.Literals.STUB__UPDATED, newUpdated);
	}

	@Override
	public String getUpdatedBy()
	{
		return (String) eGet(DeploymentPackage.Literals.STUB__UPDATED_BY, true);
	}

	@Override
	public void setUpdatedBy(String newUpdatedBy)
	{
		eSet(DeploymentPackage.Literals.STUB__UPDATED_BY, newUpdatedBy);
	}

	/**
	 * Unlike created and updated, published is a string, so it goes through the String cast and
	 * not an unboxing one.
	 */
	@Override
	public String getPublished()
	{
		return (String) eGet(DeploymentPackage.Literals.STUB__PUBLISHED, true);
	}

	@Override
	public void setPublished(String newPublished)
	{
		eSet(DeploymentPackage.Literals.STUB__PUBLISHED, newPublished);
	}

	@Override
	public String getPublishedBy()
	{
		return (String) eGet(DeploymentPackage.Literals.STUB__PUBLISHED_BY, true);
	}

	@Override
	public void setPublishedBy(String newPublishedBy)
	{
		eSet(DeploymentPackage.Literals.STUB__PUBLISHED_BY, newPublishedBy);
	}

	/**
	 * Each list getter returns the object's own feature list through an unchecked cast from eGet's
	 * Object. Callers edit that list directly, since no list has a setter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EList<Tag> getInputTags()
	{
		return (EList<Tag>) eGet(DeploymentPackage.Literals.STUB__INPUT_TAGS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Behaviour> getBehaviours()
	{
		return (EList<Behaviour>) eGet(DeploymentPackage.Literals.STUB__BEHAVIOURS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<EnvironmentTask> getEnvironmentTasks()
	{
		return (EList<EnvironmentTask>) eGet(DeploymentPackage.Literals.STUB__ENVIRONMENT_TASKS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Property> getProperties()
	{
		return (EList<Property>) eGet(DeploymentPackage.Literals.STUB__PROPERTIES, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Event> getEvents()
	{
		return (EList<Event>) eGet(DeploymentPackage.Literals.STUB__EVENTS, true);
	}

	/**
	 * Operation ids are kept as plain strings, not as references to Operation objects, so eGet's
	 * resolve flag has no proxies to resolve here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EList<String> getOperationIds()
	{
		return (EList<String>) eGet(DeploymentPackage.Literals.STUB__OPERATION_IDS, true);
	}

} // StubImpl
