/*
 * Backs the ProjectDetails model object: a project uuid and name, a major and minor version
 * number, and database driver, url, user and password strings. Each accessor reads or writes its
 * DeploymentPackage feature through EMF's reflective eGet and eSet, so the values sit in dynamic
 * settings rather than in fields. The int accessors box and unbox, because eGet and eSet work on
 * Object.
 */
package com.zaldarex.vie.comms.deployment1.impl;

import com.zaldarex.vie.comms.deployment1.DeploymentPackage;
import com.zaldarex.vie.comms.deployment1.ProjectDetails;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ProjectDetailsImpl extends MinimalEObjectImpl.Container implements ProjectDetails
{
	protected ProjectDetailsImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return DeploymentPackage.Literals.PROJECT_DETAILS;
	}

	/**
	 * Zero static features sends all eight features to the dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	@Override
	public String getProjectUUID()
	{
		return (String) eGet(DeploymentPackage.Literals.PROJECT_DETAILS__PROJECT_UUID, true);
	}

	@Override
	public void setProjectUUID(String newProjectUUID)
	{
		eSet(DeploymentPackage.Literals.PROJECT_DETAILS__PROJECT_UUID, newProjectUUID);
	}

	@Override
	public String getProjectName()
	{
		return (String) eGet(DeploymentPackage.Literals.PROJECT_DETAILS__PROJECT_NAME, true);
	}

	@Override
	public void setProjectName(String newProjectName)
	{
		eSet(DeploymentPackage.Literals.PROJECT_DETAILS__PROJECT_NAME, newProjectName);
	}

	/**
	 * The Integer cast unboxes the stored value; for example, after setVersionMajor(2), eGet gives
	 * back Integer 2, which is returned as int 2.
	 */
	@Override
	public int getVersionMajor()
	{
		return (Integer) eGet(DeploymentPackage.Literals.PROJECT_DETAILS__VERSION_MAJOR, true);
	}

	/**
	 * The int argument is autoboxed to Integer before eSet stores it.
	 */
	@Override
	public void setVersionMajor(int newVersionMajor)
	{
		eSet(DeploymentPackage.Literals.PROJECT_DETAILS__VERSION_MAJOR, newVersionMajor);
	}

	/**
	 * Works like getVersionMajor but on the separate minor feature; the two numbers are never
	 * compared or combined here.
	 */
	@Override
	public int getVersionMinor()
	{
		return (Integer) eGet(DeploymentPackage.Literals.PROJECT_DETAILS__VERSION_MINOR, true);
	}

	@Override
	public void setVersionMinor(int newVersionMinor)
	{
		eSet(DeploymentPackage.Literals.PROJECT_DETAILS__VERSION_MINOR, newVersionMinor);
	}

	@Override
	public String getDbDriver()
	{
		return (String) eGet(DeploymentPackage.Literals.PROJECT_DETAILS__DB_DRIVER, true);
	}

	@Override
	public void setDbDriver(String newDbDriver)
	{
		eSet(DeploymentPackage.Literals.PROJECT_DETAILS__DB_DRIVER, newDbDriver);
	}

	@Override
	public String getDbUrl()
	{
		return (String) eGet(DeploymentPackage.Literals.PROJECT_DETAILS__DB_URL, true);
	}

	@Override
	public void setDbUrl(String newDbUrl)
	{
		eSet(DeploymentPackage.Literals.PROJECT_DETAILS__DB_URL, newDbUrl);
	}

	@Override
	public String getDbUser()
	{
		return (String) eGet(DeploymentPackage.Literals.PROJECT_DETAILS__DB_USER, true);
	}

	@Override
	public void setDbUser(String newDbUser)
	{
		eSet(DeploymentPackage.Literals.PROJECT_DETAILS__DB_USER, newDbUser);
	}

	@Override
	public String getDbPass()
	{
		return (String) eGet(DeploymentPackage.Literals.PROJECT_DETAILS__DB_PASS, true);
	}

	@Override
	public void setDbPass(String newDbPass)
	{
		eSet(DeploymentPackage.Literals.PROJECT_DETAILS__DB_PASS, newDbPass);
	}

} // ProjectDetailsImpl
