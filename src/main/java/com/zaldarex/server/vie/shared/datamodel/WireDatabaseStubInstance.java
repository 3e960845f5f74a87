package com.zaldarex.server.vie.shared.datamodel;

import java.util.Map;

/**
 * A stub instance running for a database of the dashboard. Equal by its stub instance id, as other stub instances.
 */
public class WireDatabaseStubInstance extends WireStubInstance {

	private String stubUuid;
	private int taskId;

	WireDatabaseStubInstance() {
		// for GWT
	}

	/**
	 * Only stubUuid and taskId are kept in this class; every other value is handed on to
	 * WireStubInstance.
	 */
	public WireDatabaseStubInstance(final StubInstanceId stubInstanceUuid, final String stubUuid, final String name,
			final String project, final String version, final String group, final WireAgentInstance agentInstance,
			final int taskId, final Map<String, WireMetricValue> metrics, final WireStubState state,
			final AgentCriteria agentCriteria) {
		super(stubInstanceUuid, name, version, group, project, agentInstance, metrics, null, state, false, agentCriteria);
		this.stubUuid = stubUuid;
		this.taskId = taskId;
	}

	/**
	 * Same value as getGroupLabel(), under the name of the constructor's group parameter.
	 */
	public String getGroup() {
		return getGroupLabel();
	}

	@Override
	public String toString() {
		return "WireDatabaseStubInstance [stubUuid=" + stubUuid + ", taskId=" + taskId + ", " + super.toString() + "]";
	}

}
