/*
 * JPA static metamodel for JpaAgentResult: the persistence provider fills each static attribute at
 * startup, giving typed handles to the entity's columns for Criteria API queries. Each field name
 * must match a persistent attribute of JpaAgentResult, and its type argument that attribute's Java
 * type.
 */
package com.zaldarex.server.vie.server.agent.jpa;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(JpaAgentResult.class)
public class JpaAgentResult_ {
	public static volatile SingularAttribute<JpaAgentResult, Long> id;
	
	public static volatile SingularAttribute<JpaAgentResult, Long> domainId;
	public static volatile SingularAttribute<JpaAgentResult, String> environmentName;

	public static volatile SingularAttribute<JpaAgentResult, String> taskInstanceId;
	
	public static volatile SingularAttribute<JpaAgentResult, String> agentUUID;
	public static volatile SingularAttribute<JpaAgentResult, String> instanceUUID;
	public static volatile SingularAttribute<JpaAgentResult, String> deployString;
	
	public static volatile SingularAttribute<JpaAgentResult, String> taskXML;

	/**
	 * metrics is a String attribute here, although JpaAgentResultStore passes a Properties object
	 * to setMetrics.
	 */
	public static volatile SingularAttribute<JpaAgentResult, String> metrics;
	public static volatile SingularAttribute<JpaAgentResult, String> status;

	public static volatile SingularAttribute<JpaAgentResult, String> name;

	public static volatile SingularAttribute<JpaAgentResult, Long> createdTimestamp;
	public static volatile SingularAttribute<JpaAgentResult, Long> lastUpdated;

	public static volatile SingularAttribute<JpaAgentResult, String> stubResultIds;

	public static volatile SingularAttribute<JpaAgentResult, Long> scenarioId;
}
