/*
 * Model object for a named, versioned stub identified by a UUID and a unique project identifier.
 * It points to a deployment Stub and holds its instances, stub links, operation ID strings and
 * deployment events. It belongs to one project and, as a ProjectEntity, can also be linked to
 * projects through project links.
 */
package com.zaldarex.server.vie.server.model.vie1;

import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms.deployment1.Stub;

import org.eclipse.emf.common.util.EList;

public interface StubDefinition extends ProjectEntity, Comparable<StubDefinition> {

	String getUuid();
	void setUuid(String value);
	
	String getName();
	void setName(String value);
	
	String getVersion();
	void setVersion(String value);
	
	Stub getStubReference();
	void setStubReference(Stub value);
	
	String getUniqueProjectIdentifier();
	void setUniqueProjectIdentifier(String value);
	
	EList<StubInstance> getInstances();
	
	Project getProject();
	void setProject(Project value);
	
	EList<StubLink> getStubLinks();

	EList<String> getOperationIds();
	
	EList<Event> getEvents();
} // StubDefinition
