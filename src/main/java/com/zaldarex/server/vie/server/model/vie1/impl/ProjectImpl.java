/*
 * Implements a project reflectively: a parent dashboard, a unique identifier, a version string,
 * and lists of stub definitions and project links. Each is read through eGet and written through
 * eSet on PROJECT features.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.ProjectLink;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ProjectImpl extends MinimalEObjectImpl.Container implements Project
{
	protected ProjectImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.PROJECT;
	}

	/**
	 * Zero static features sends every get and set through EMF's dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public Dashboard getDashboard()
	{
		return (Dashboard) eGet(Vie1Package.Literals.PROJECT__DASHBOARD, true);
	}

	@Override
	public void setDashboard(Dashboard newDashboard)
	{
		eSet(Vie1Package.Literals.PROJECT__DASHBOARD, newDashboard);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<StubDefinition> getStubDefinitions()
	{
		// Returns the live stub-definition list. There is no setter, so callers change the list in
		// place.
		return (EList<StubDefinition>) eGet(Vie1Package.Literals.PROJECT__STUB_DEFINITIONS, true);
	}

	@Override
	public String getUniqueProjectIdentifier()
	{
		return (String) eGet(Vie1Package.Literals.PROJECT__UNIQUE_PROJECT_IDENTIFIER, true);
	}

	@Override
	public void setUniqueProjectIdentifier(String newUniqueProjectIdentifier)
	{
		eSet(Vie1Package.Literals.PROJECT__UNIQUE_PROJECT_IDENTIFIER, newUniqueProjectIdentifier);
	}

	@Override
	public String getVersion()
	{
		return (String) eGet(Vie1Package.Literals.PROJECT__VERSION, true);
	}

	@Override
	public void setVersion(String newVersion)
	{
		eSet(Vie1Package.Literals.PROJECT__VERSION, newVersion);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<ProjectLink> getProjectLinks()
	{
		// Unlike ComponentImpl and OperationImpl, this uses PROJECT__PROJECT_LINKS, the project's
		// own feature, rather than the ProjectEntity one. The class declares no feature-ID mapping
		// overrides.
		return (EList<ProjectLink>) eGet(Vie1Package.Literals.PROJECT__PROJECT_LINKS, true);
	}

} // ProjectImpl
