/*
 * Base type for model objects that can be tied to projects through a list of project links.
 */
package com.zaldarex.server.vie.server.model.vie1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ProjectEntity extends EObject {
	EList<ProjectLink> getProjectLinks();
} // ProjectEntity
