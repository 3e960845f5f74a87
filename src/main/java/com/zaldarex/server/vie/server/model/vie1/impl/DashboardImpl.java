/*
 * Implements the dashboard reflectively as the holder of three lists: components, projects and
 * scenarios. Each list is fetched by eGet on its package feature with proxies resolved.
 */
package com.zaldarex.server.vie.server.model.vie1.impl;

import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Project;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.Vie1Package;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class DashboardImpl extends MinimalEObjectImpl.Container implements Dashboard
{
	protected DashboardImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return Vie1Package.Literals.DASHBOARD;
	}

	/**
	 * No static features, so all three lists live in the dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Component> getComponents()
	{
		// Returns the live EList from EMF storage, so adding or removing elements changes the
		// dashboard itself.
		return (EList<Component>) eGet(Vie1Package.Literals.DASHBOARD__COMPONENTS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Project> getProjects()
	{
		return (EList<Project>) eGet(Vie1Package.Literals.DASHBOARD__PROJECTS, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<Scenario> getScenarios()
	{
		return (EList<Scenario>) eGet(Vie1Package.Literals.DASHBOARD__SCENARIOS, true);
	}

} // DashboardImpl
