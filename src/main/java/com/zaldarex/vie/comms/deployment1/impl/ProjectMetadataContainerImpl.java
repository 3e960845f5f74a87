/*
 * Backs a model object whose single feature is a list of ProjectMetadata, read through EMF's
 * reflective eGet.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ProjectMetadataContainer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ProjectMetadataContainerImpl extends MinimalEObjectImpl.Container implements ProjectMetadataContainer
{
	protected ProjectMetadataContainerImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.PROJECT_METADATA_CONTAINER;
	}

	/**
	 * Zero static features keeps the list in EMF's dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	/**
	 * There is no setter; callers add or remove entries on the returned list, which is the
	 * object's own feature value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EList<ProjectMetadata> getProjectMetadatas()
	{
		return (EList<ProjectMetadata>) eGet(DeploymentPackage.Literals.PROJECT_METADATA_CONTAINER__PROJECT_METADATAS, true);
	}

} // ProjectMetadataContainerImpl
