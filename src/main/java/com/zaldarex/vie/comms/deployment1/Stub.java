/*
 * Model type for one stub. It has string attributes for identity, description and
 * created/updated/published bookkeeping, and two long values, created and updated. It also has
 * contained lists of tags, behaviours, environment tasks, properties and events, plus a list of
 * operation id strings that refuses duplicates. Component and Operation objects reach their stubs
 * through Stubable.getStubs.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Stub extends EObject {
	String getUuid();
	void setUuid(String value);

	String getName();
	void setName(String value);

	String getDescription();
	void setDescription(String value);

	String getExternalId();
	void setExternalId(String value);

	long getCreated();
	void setCreated(long value);

	String getCreatedBy();
	void setCreatedBy(String value);

	long getUpdated();
	void setUpdated(long value);

	String getUpdatedBy();
	void setUpdatedBy(String value);

	String getPublished();
	void setPublished(String value);

	String getPublishedBy();
	void setPublishedBy(String value);

	EList<Tag> getInputTags();

	EList<Behaviour> getBehaviours();

	EList<EnvironmentTask> getEnvironmentTasks();

	EList<Property> getProperties();

	EList<Event> getEvents();

	EList<String> getOperationIds();
} // Stub
