/*
 * Model object for a versioned project under a dashboard, keyed by a unique identifier string. It
 * holds its stub definitions and the project links that tie it to project entities.
 */
package com.zaldarex.server.vie.server.model.vie1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Project extends EObject {

	Dashboard getDashboard();
	void setDashboard(Dashboard value);

	EList<StubDefinition> getStubDefinitions();

	String getUniqueProjectIdentifier();
	void setUniqueProjectIdentifier(String value);

	String getVersion();
	void setVersion(String value);
	
	EList<ProjectLink> getProjectLinks();
} // Project
