/*
 * Model type that contains at most one ProjectDetails, at most one Domain and an unbounded list of
 * Component objects, all held by containment.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ProjectMetadata extends EObject {
	ProjectDetails getProjectDetails();
	void setProjectDetails(ProjectDetails value);

	Domain getDomain();
	void setDomain(Domain value);

	EList<Component> getComponents();
} // ProjectMetadata
