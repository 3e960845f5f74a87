/*
 * Implements a link object that pairs one project with one project entity. Both references are
 * read through eGet with proxy resolution and written through eSet.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.ProjectEntity;
import com.zaldarex.server.vie.server.model.vie1.ProjectLink;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ProjectLinkImpl extends MinimalEObjectImpl.Container implements ProjectLink
{
	protected ProjectLinkImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.PROJECT_LINK;
	}

	/**
	 * No static features, so both references live in dynamic storage.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public Project getProject()
	{
		return (Project) eGet(Vie1Package.Literals.PROJECT_LINK__PROJECT, true);
	}

	@Override
	public void setProject(Project newProject)
	{
		// Setting a new project replaces the previous reference.
		eSet(Vie1Package.Literals.PROJECT_LINK__PROJECT, newProject);
	}

	@Override
	public ProjectEntity getProjectEntity()
	{
		// Typed as the ProjectEntity supertype, so the cast accepts whatever implementing object
		// is stored.
		return (ProjectEntity) eGet(Vie1Package.Literals.PROJECT_LINK__PROJECT_ENTITY, true);
	}

	@Override
	public void setProjectEntity(ProjectEntity newProjectEntity)
	{
		eSet(Vie1Package.Literals.PROJECT_LINK__PROJECT_ENTITY, newProjectEntity);
	}

} // ProjectLinkImpl
