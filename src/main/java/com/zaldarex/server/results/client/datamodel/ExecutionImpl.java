/*
 * Immutable value for one execution exposed through the view's Execution interface. It holds the
 * id, start and end times, status, environment, label, test-cycle and root-suite references, and
 * parent scenario name. Identity rests on the id alone. Two instances with equal ids are equal and
 * hash alike, whatever their other fields hold.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IExecutionsView;
import com.zaldarex.server.results.shared.datamodel.ExecutionStatus;

/**
 * Implementation of an {@link IExecutionsView.Execution}
 */

public class ExecutionImpl implements IExecutionsView.Execution {

	private final int id;
	private final long startTime;
	private final long endTime;
	private final ExecutionStatus status;
	private final String environment;
	private final String label;
	private final IExecutionsView.ExecutionRecordRef testCycle;
	private final IExecutionsView.ExecutionRecordRef rootSuite;
	private final String parentScenario;

	public ExecutionImpl(int id, long startTime, long endTime,
			ExecutionStatus status, String environment, String label,
			IExecutionsView.ExecutionRecordRef testCycle,
			IExecutionsView.ExecutionRecordRef rootSuite,
			String parentScenario) {
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.status = status;
		this.environment = environment;
		this.label = label;
		this.testCycle = testCycle;
		this.rootSuite = rootSuite;
		this.parentScenario = parentScenario;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getEndTime() {
		return endTime;
	}

	@Override
	public ExecutionStatus getStatus() {
		return status;
	}

	@Override
	public String getEnvironment() {
		return environment;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public IExecutionsView.ExecutionRecordRef getTestCycle() {
		return testCycle;
	}

	@Override
	public IExecutionsView.ExecutionRecordRef getRootSuite() {
		return rootSuite;
	}

	@Override
	public String getParentScenario() {
		return parentScenario;
	}

	/**
	 * The hash uses only id, which keeps it in step with equals. For example, id 7 gives 31 * 1 +
	 * 7 = 38.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	/**
	 * Executions with the same id are equal even if their times, status or labels differ. An
	 * instance of a subclass never equals a plain ExecutionImpl, because the classes must match
	 * exactly.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExecutionImpl other = (ExecutionImpl) obj;
		if (id != other.id)
			return false;
		return true;
	}

}
