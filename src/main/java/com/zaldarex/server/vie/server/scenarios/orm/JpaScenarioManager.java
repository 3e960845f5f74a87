package com.zaldarex.server.vie.server.scenarios.orm;

import com.zaldarex.server.container.server.orm.EntityManager;

/**
 * The stored scenarios.
 */
public interface JpaScenarioManager extends EntityManager<JpaScenario> {

	/**
	 * Inserts each scenario whose id is not stored yet and updates the stored ones, all in one
	 * transaction.
	 */
	void saveOrUpdate(JpaScenario... scenarios);

	JpaScenario findByName(long domainId, String environmentName, String scenarioName);

	void deleteByDomainId(Long domainId);

	void deleteByDomainIdAndEnvName(Long domainId, String environmentName);

	/**
	 * Removes the stored scenario with the entity's id.
	 * @return whether there was one
	 */
	boolean delete(JpaScenario entity);
}
