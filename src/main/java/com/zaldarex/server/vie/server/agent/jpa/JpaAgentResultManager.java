/*
 * Declares the persistence operations for agent result records: insert, batch insert-or-update,
 * list all, and lookup by id, by domain, environment and task instance, or by domain, environment
 * and scenario.
 */
package com.zaldarex.server.vie.server.agent.jpa;

import com.zaldarex.server.container.server.orm.EntityManager;

import java.util.List;

public interface JpaAgentResultManager extends EntityManager<JpaAgentResult> {

	void persist(JpaAgentResult template);

	List<JpaAgentResult> findAll();

	JpaAgentResult get(long domainId, String environmentName, String taskInstanceId);

	/**
	 * Differs from the overload above only in taking a long scenario id instead of a String task
	 * instance id, so the argument's type picks the lookup.
	 */
	JpaAgentResult get(long domainId, String environmentName, long scenarioId);

	/**
	 * Get a particular agent result by id
	 */
	JpaAgentResult get(long id);

	void saveOrUpdate(JpaAgentResult... args);
}
