/*
 * Model object joining one project to one project entity, such as a component, operation or stub
 * definition.
 */
package com.zaldarex.server.vie.server.model.vie1;

import org.eclipse.emf.ecore.EObject;

public interface ProjectLink extends EObject {
	
	Project getProject();
	void setProject(Project value);
	
	ProjectEntity getProjectEntity();
	void setProjectEntity(ProjectEntity value);
} // ProjectLink
