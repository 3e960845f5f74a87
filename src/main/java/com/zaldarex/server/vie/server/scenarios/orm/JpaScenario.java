/*
 * Maps a stored scenario to the SCENARIO table. It keys the scenario by domain, environment and
 * name, and keeps the scenario body as a large text column. The named queries look up one scenario
 * by those three keys, and bulk-delete every scenario of a domain, or of one environment within
 * it.
 */
package com.zaldarex.server.vie.server.scenarios.orm;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A saved scenario of an environment: its name, its owner and the scenario itself as the XML of the vie1 model.
 */
@Entity
@Table(name = "SCENARIO")
@NamedQueries({
		// findByName binds domain_id, env_name and name. Both delete queries act directly on the
		// database, without going through loaded entities.
		@NamedQuery(name = "SCENARIO.findAll", query = "SELECT s FROM JpaScenario s"),
		@NamedQuery(name = "SCENARIO.findByName", query = "SELECT s FROM JpaScenario s WHERE s.domainId = :domain_id AND s.environmentName = :env_name AND s.name = :name"),
		@NamedQuery(name = "SCENARIO.deleteByDomainId", query = "DELETE FROM JpaScenario s WHERE s.domainId = :domain_id"),
		@NamedQuery(name = "SCENARIO.deleteByDomainIdAndEnvName", query = "DELETE FROM JpaScenario s WHERE s.domainId = :domain_id AND s.environmentName = :env_name") })
public class JpaScenario {

	// The database assigns this when the row is inserted, so it is null on an entity that has not
	// been persisted yet.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long id;

	public Long domainId;

	public String environmentName;

	public String name;

	public String owner;

	// Stored as a large object, so scenario text of any length fits.
	@Lob
	public String scenario;

	public String generatorVersion;

	// Lets JPA create instances when it loads rows.
	protected JpaScenario() {
	}

	// Sets every column except id, which stays null until the entity is persisted.
	public JpaScenario(final Long domainId, final String environmentName, final String name, final String owner, final String scenario,
			final String generatorVersion) {
		this.domainId = domainId;
		this.environmentName = environmentName;
		this.name = name;
		this.owner = owner;
		this.scenario = scenario;
		this.generatorVersion = generatorVersion;
	}

	/**
	 * Takes every value but the id from the given scenario.
	 */
	public void updateFrom(final JpaScenario other) {
		// Copies every value but id, so the entity this is called on keeps its row identity while
		// taking the other scenario's content.
		this.domainId = other.domainId;
		this.environmentName = other.environmentName;
		this.name = other.name;
		this.owner = other.owner;
		this.scenario = other.scenario;
		this.generatorVersion = other.generatorVersion;
	}
}
