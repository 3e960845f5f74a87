/*
 * Joins the agent query, command, status-update and engine service contracts into one type and
 * holds property name constants.
 */
package com.zaldarex.server.vie.server.agent;

import com.zaldarex.server.vie.server.agent.engine.EngineService;

public interface AgentService extends AgentQueryService, AgentCommandService, AgentStatusUpdateService, EngineService{
	/**
	 * Names for agent and instance settings: tag-prefixed input properties, search tags, agent id
	 * and host, the dedicated-instance flag and JVM options.
	 */
	public static final String INPUT_TAG_PROPERTY_PREFIX = "tag.";
	public static final String AGENT_TAGS_PROPERTY_NAME = "agent.search.tags";
	public static final String AGENT_ID_PROPERTY_NAME = "agent.id";
	public static final String AGENT_HOST_PROPERTY_NAME = "agent.host";
	public static final String DEDICATED_INSTANCE = "instance.dedicated";
	public static final String INSTANCE_JVM_OPTIONS = "instance.jvmOptions";
	/**
	 * The stub.* names cover per-stub settings: log level, response time min, max, distribution
	 * and updated, scenario, performance-optimisation state and worker thread count.
	 */
	public static final String LOG_LEVEL_PROPERTY_NAME = "stub.log.level";
	public static final String RESPONSE_TIME_MIN_PROPRTY_NAME = "stub.minResponseTime";
	public static final String RESPONSE_TIME_MAX_PROPRTY_NAME = "stub.maxResponseTime";
	public static final String RESPONSE_TIME_DISTRIBUTION_PROPRTY_NAME = "stub.responseDistribution";
	public static final String RESPONSE_TIME_UPDATED_PROPRTY_NAME = "stub.responseTimeUpdated";

	public static final String SCENARIO_PROPERTY_NAME = "stub.scenario";

	public static final String DISABLE_PERFORMANCE_OPTIMISATIONS_STATE_PROPERTY_NAME = "stub.disablePerformanceOptimisationsState";
	public static final String WORKER_THREAD_COUNT_PROPERTY_NAME = "stub.workerThreadCount";

}
