/*
 * Top of the model tree: it contains a list of ProjectMetadata entries and declares nothing else.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ProjectMetadataContainer extends EObject {
	EList<ProjectMetadata> getProjectMetadatas();
} // ProjectMetadataContainer
