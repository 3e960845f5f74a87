/*
 * Holder, without setters, of what a stub definition carries for GWT RPC: identity, input tags,
 * default response time, behaviours, environment tasks, performance and thread settings, audit
 * fields and events. The constructor stores each list as given, and the getters hand back those
 * same list objects, so callers share them with this object. equals and hashCode are not
 * overridden, so instances compare by identity.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

/**
 * A stub definition of a published project, as the start dialogs show it.
 */
public class WireStubDefinition implements IsSerializable {

	private String uuid;
	private String name;
	private String version;
	/**
	 * Holds StubInputTagDetails entries and is what getProperties returns.
	 */
	private List<StubInputTagDetails> properties;
	private String projectId;
	/**
	 * May be null; nothing in this class fills in a default.
	 */
	private ResponseTimeDetails defaultResponseTime;
	private List<BehaviourDetails> behaviours;
	private List<EnvironmentTaskDetails> environmentTasks;
	private StubDisablePerformanceOptimisationStateDetails performanceOptimisationState;
	private StubWorkerThreadCountDetails workerThreadCount;
	private String description;
	private String externalId;
	/**
	 * created and updated are held as longs, while published is held as a String and only turned
	 * into a number by getPublished.
	 */
	private long created;
	private String createdBy;
	private long updated;
	private String updatedBy;
	private String published;
	private String publishedBy;
	private List<String> stubbed;
	private List<WireEvent> events;

	/**
	 * GWT RPC fills the private fields after creating the object through this constructor.
	 */
	WireStubDefinition() {
		// for GWT
	}

	public WireStubDefinition(final String uuid, final String name, final String version,
			final List<StubInputTagDetails> properties, final String projectId,
			final ResponseTimeDetails defaultResponseTime, final List<BehaviourDetails> behaviours,
			final List<EnvironmentTaskDetails> environmentTasks,
			final StubDisablePerformanceOptimisationStateDetails performanceOptimisationState,
			final StubWorkerThreadCountDetails workerThreadCount, final String description, final String externalId,
			final long created, final String createdBy, final long updated, final String updatedBy,
			final String published, final String publishedBy, final List<String> stubbed,
			final List<WireEvent> events) {
		// No list is copied or checked for null, so a null list stays null for callers.
		this.uuid = uuid;
		this.name = name;
		this.version = version;
		this.properties = properties;
		this.projectId = projectId;
		this.defaultResponseTime = defaultResponseTime;
		this.behaviours = behaviours;
		this.environmentTasks = environmentTasks;
		this.performanceOptimisationState = performanceOptimisationState;
		this.workerThreadCount = workerThreadCount;
		this.description = description;
		this.externalId = externalId;
		this.created = created;
		this.createdBy = createdBy;
		this.updated = updated;
		this.updatedBy = updatedBy;
		this.published = published;
		this.publishedBy = publishedBy;
		this.stubbed = stubbed;
		this.events = events;
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public List<StubInputTagDetails> getProperties() {
		return properties;
	}

	public String getProjectId() {
		return projectId;
	}

	public ResponseTimeDetails getDefaultResponseTime() {
		return defaultResponseTime;
	}

	public List<BehaviourDetails> getBehaviours() {
		return behaviours;
	}

	public List<EnvironmentTaskDetails> getEnvironmentTasks() {
		return environmentTasks;
	}

	public StubDisablePerformanceOptimisationStateDetails getPerformanceOptimisationState() {
		return performanceOptimisationState;
	}

	public StubWorkerThreadCountDetails getWorkerThreadCount() {
		return workerThreadCount;
	}

	public String getDescription() {
		return description;
	}

	public String getExternalId() {
		return externalId;
	}

	public long getCreated() {
		return created;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public long getUpdated() {
		return updated;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	/**
	 * @return when the stub was published, in milliseconds as created and updated; 0 when the project does not say
	 */
	public long getPublished() {
		// A null value and text that Long.parseLong rejects both give 0, so callers cannot tell a
		// missing value from a bad one. For example, "1500" gives 1500, while "15x" or a number
		// beyond the long range gives 0.
		try {
			return published == null ? 0 : Long.parseLong(published);
		} catch (final NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Returned as stored, unlike published.
	 */
	public String getPublishedBy() {
		return publishedBy;
	}

	public List<String> getStubbed() {
		return stubbed;
	}

	/**
	 * Each WireEvent carries its own pass-through settings; the list is the one passed to the
	 * constructor.
	 */
	public List<WireEvent> getEvents() {
		return events;
	}

}
