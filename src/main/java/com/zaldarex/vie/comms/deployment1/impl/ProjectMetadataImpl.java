/*
 * Backs the ProjectMetadata model object, which ties one ProjectDetails and one Domain to a list
 * of Component objects. Each feature is reached through EMF's reflective eGet and eSet with a
 * DeploymentPackage literal, and ProjectMetadataContainerImpl holds a list of these objects.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.Component;
import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.Domain;
import com.zaldarex.vie.comms.deployment1.ProjectDetails;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ProjectMetadataImpl extends MinimalEObjectImpl.Container implements ProjectMetadata
{
	protected ProjectMetadataImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.PROJECT_METADATA;
	}

	/**
	 * Zero static features keeps all three values in dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	/**
	 * With resolve set to true, a proxy standing in for the details is resolved before the cast.
	 */
	@Override
	public ProjectDetails getProjectDetails()
	{
		return (ProjectDetails) eGet(DeploymentPackage.Literals.PROJECT_METADATA__PROJECT_DETAILS, true);
	}

	@Override
	public void setProjectDetails(ProjectDetails newProjectDetails)
	{
		eSet(DeploymentPackage.Literals.PROJECT_METADATA__PROJECT_DETAILS, newProjectDetails);
	}

	@Override
	public Domain getDomain()
	{
		return (Domain) eGet(DeploymentPackage.Literals.PROJECT_METADATA__DOMAIN, true);
	}

	@Override
	public void setDomain(Domain newDomain)
	{
		eSet(DeploymentPackage.Literals.PROJECT_METADATA__DOMAIN, newDomain);
	}

	/**
	 * Components are changed by editing the returned list, as no setter exists.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EList<Component> getComponents()
	{
		return (EList<Component>) eGet(DeploymentPackage.Literals.PROJECT_METADATA__COMPONENTS, true);
	}

} // ProjectMetadataImpl
