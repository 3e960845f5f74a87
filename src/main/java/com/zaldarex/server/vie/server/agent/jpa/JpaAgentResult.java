/*
 * A JPA entity that maps rows of AGENTRESULTS, with one class holding both stub and scenario
 * records. The first constructor fills a stub record: task instance id, agent and engine UUIDs,
 * deploy string, status and task XML. The second fills a scenario record: a scenarioId and the
 * comma-joined ids of its stubs' records, leaving the stub fields null. Metrics are kept as text
 * in java.util.Properties format, written by setMetrics and parsed again by getMetrics. The named
 * queries find records by id, by domain, environment and task instance id, or by scenario.
 */
package com.zaldarex.server.vie.server.agent.jpa;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The record of a stub or a scenario started on agents: the started task (or scenario) as XML, its status and its last
 * metrics. A scenario's record lists the ids of its stubs' records.
 */
@Entity
@Table(name = "AGENTRESULTS")
@NamedQueries({
		// findScenario sorts by id descending, so the record with the highest id comes first.
		@NamedQuery(name = "AGENTRESULTS.findAll", query = "SELECT r FROM JpaAgentResult r"),
		@NamedQuery(name = "AGENTRESULTS.findB", query = "SELECT r FROM JpaAgentResult r WHERE r.domainId = :domain_id AND r.environmentName = :env_name AND r.taskInstanceId = :taskId"),
		@NamedQuery(name = "AGENTRESULTS.findScenario", query = "SELECT r FROM JpaAgentResult r WHERE r.domainId = :domain_id AND r.environmentName = :env_name AND r.scenarioId = :scenarioId ORDER BY r.id DESC"),
		@NamedQuery(name = "AGENTRESULTS.findById", query = "SELECT r FROM JpaAgentResult r WHERE r.id = :id") })
public class JpaAgentResult {

	// The database assigns the id on insert, so it stays null until the record is persisted.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Long id;

	public Long domainId;

	public String environmentName;

	// Null in scenario records, whose constructor does not set it.
	public String taskInstanceId;

	public String agentUUID;

	public String instanceUUID;

	public String deployString;

	@Lob
	public String taskXML;

	@Lob
	public String metrics;

	// Only the stub constructor sets it, so a scenario record starts with a null status.
	public String status;

	public String name;

	// Neither constructor sets this or lastUpdated, so both start as null.
	public Long createdTimestamp;

	public Long lastUpdated;

	// Comma-separated ids of the stub records; for example [4, 7, 9] is stored as "4,7,9".
	@Lob
	public String stubResultIds;

	// Null in stub records; set only by the scenario constructor.
	public Long scenarioId;

	// The no-argument constructor that JPA needs to build instances when loading rows.
	protected JpaAgentResult() {
	}

	public JpaAgentResult(final long domainId, final String environmentName, final String taskInstanceId, final String agentUUID,
			final String instanceUUID, final String deployString, final String status, final String taskXML, final String name) {
		this.domainId = domainId;
		this.environmentName = environmentName;
		this.taskInstanceId = taskInstanceId;
		this.agentUUID = agentUUID;
		this.instanceUUID = instanceUUID;
		this.deployString = deployString;
		this.status = status;
		this.taskXML = taskXML;
		this.name = name;
	}

	public JpaAgentResult(final long domainId, final String environmentName, final long scenarioId, final String name,
			final String scenarioXML, final List<Long> stubResultIds) {
		this.domainId = domainId;
		this.environmentName = environmentName;
		this.scenarioId = scenarioId;
		this.name = name;
		this.taskXML = scenarioXML;
		final StringBuilder ids = new StringBuilder();
		for (final Long stubResultId : stubResultIds) {
			// A comma is added only once the builder already holds something, so there is no
			// leading comma and an empty list gives "".
			ids.append(ids.length() == 0 ? "" : ",").append(stubResultId);
		}
		this.stubResultIds = ids.toString();
	}

	public Properties getMetrics() {
		final Properties properties = new Properties();
		// Null metrics yield an empty Properties object rather than null.
		if (metrics != null) {
			try {
				properties.load(new StringReader(metrics));
			} catch (final IOException e) {
				// Reading from a StringReader is not expected to fail, but Properties.load
				// declares IOException, so it is rethrown unchecked.
				throw new UncheckedIOException(e);
			}
		}
		return properties;
	}

	public void setMetrics(final Properties properties) {
		final StringWriter writer = new StringWriter();
		try {
			// With a null comment, store still writes a date comment line before the entries, and
			// load skips it when reading back.
			properties.store(writer, null);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
		this.metrics = writer.toString();
	}

	/**
	 * @return the ids of the records of a scenario's stubs
	 */
	public List<Long> getStubIds() {
		final List<Long> ids = new ArrayList<Long>();
		// The empty-string check is needed because "".split(",") yields one empty entry, which
		// Long.valueOf would reject.
		if (stubResultIds != null && !stubResultIds.isEmpty()) {
			for (final String stubResultId : stubResultIds.split(",")) {
				// An entry that is not a number throws NumberFormatException.
				ids.add(Long.valueOf(stubResultId));
			}
		}
		return ids;
	}

	/**
	 * Takes every value but the id from the given record.
	 */
	public void updateFrom(final JpaAgentResult other) {
		// id is not copied, so this record keeps its own row key.
		this.domainId = other.domainId;
		this.environmentName = other.environmentName;
		this.taskInstanceId = other.taskInstanceId;
		this.agentUUID = other.agentUUID;
		this.instanceUUID = other.instanceUUID;
		this.deployString = other.deployString;
		this.taskXML = other.taskXML;
		this.metrics = other.metrics;
		this.status = other.status;
		this.name = other.name;
		this.createdTimestamp = other.createdTimestamp;
		this.lastUpdated = other.lastUpdated;
		this.stubResultIds = other.stubResultIds;
		this.scenarioId = other.scenarioId;
	}
}
