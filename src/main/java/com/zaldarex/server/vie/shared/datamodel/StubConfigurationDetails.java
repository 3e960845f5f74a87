/*
 * Gathers everything needed to configure one stub: its definition id, input tags, behaviour
 * triples, log level, optimisation state, worker thread count, response time, events and a group
 * name. The fields are set either by the full constructor or by GWT deserialization through the
 * empty constructor. equals and hashCode cover all nine fields, so two configurations match only
 * when every field is equal or null on both sides.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.container.shared.tuple.Triple;

import java.util.List;
import java.util.Set;

public class StubConfigurationDetails implements IsSerializable {

	public StubDefinitionId stubDefinitionId;
	public Set<StubInputTagDetails> inputTags;
	/**
	 * Each behaviour is a Triple of a String, its parameter details and another String; list order
	 * matters for equality.
	 */
	public List<Triple<String, BehaviourParameterDetails, String>> behaviours;
	public LogLevel logLevel;
	public StubDisablePerformanceOptimisationStateDetails performanceOptimisationState;
	public StubWorkerThreadCountDetails workerThreadCount;
	public ResponseTimeDetails responseTime;
	/**
	 * Event order also matters for equality, because List.equals compares element by element.
	 */
	public List<WireEvent> events;
	public String group;

	/**
	 * Leaves every field null; GWT sets them afterwards.
	 */
	StubConfigurationDetails() {
	}

	public StubConfigurationDetails(final StubDefinitionId stubDefinitionId,
			final Set<StubInputTagDetails> inputTags,
			final List<Triple<String, BehaviourParameterDetails, String>> behaviours,
			final LogLevel logLevel,
			final StubDisablePerformanceOptimisationStateDetails performanceOptimisationState,
			final StubWorkerThreadCountDetails workerThreadCount,
			final ResponseTimeDetails responseTime,
			final List<WireEvent> events,
			final String group) {
		// Collections and detail objects are stored by reference, not copied, so changing them
		// later also changes equals and hashCode.
		this.stubDefinitionId = stubDefinitionId;
		this.inputTags = inputTags;
		this.behaviours = behaviours;
		this.logLevel = logLevel;
		this.performanceOptimisationState = performanceOptimisationState;
		this.workerThreadCount = workerThreadCount;
		this.responseTime = responseTime;
		this.events = events;
		this.group = group;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The fold order here differs from the constructor order. Order only affects the hash
		// value, not correctness, as long as every field that equals compares is included.
		result = prime * result + ((behaviours == null) ? 0 : behaviours.hashCode());
		result = prime * result + ((events == null) ? 0 : events.hashCode());
		result = prime * result + ((group == null) ? 0 : group.hashCode());
		result = prime * result + ((inputTags == null) ? 0 : inputTags.hashCode());
		result = prime * result + ((logLevel == null) ? 0 : logLevel.hashCode());
		result = prime
				* result
				+ ((performanceOptimisationState == null) ? 0 : performanceOptimisationState
						.hashCode());
		result = prime * result
				+ ((workerThreadCount == null) ? 0 : workerThreadCount.hashCode());
		result = prime * result
				+ ((responseTime == null) ? 0 : responseTime.hashCode());
		result = prime * result
				+ ((stubDefinitionId == null) ? 0 : stubDefinitionId.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final StubConfigurationDetails other = (StubConfigurationDetails) obj;
		if (behaviours == null) {
			if (other.behaviours != null) {
				return false;
			}
		} else if (!behaviours.equals(other.behaviours)) {
			return false;
		}
		if (events == null) {
			if (other.events != null) {
				return false;
			}
		} else if (!events.equals(other.events)) {
			return false;
		}
		if (group == null) {
			if (other.group != null) {
				return false;
			}
		} else if (!group.equals(other.group)) {
			return false;
		}
		if (inputTags == null) {
			if (other.inputTags != null) {
				return false;
			}
		} else if (!inputTags.equals(other.inputTags)) {
			return false;
		}
		// LogLevel is an enum, so an identity check is enough, and it also handles null on either
		// side.
		if (logLevel != other.logLevel) {
			return false;
		}
		if (performanceOptimisationState == null) {
			if (other.performanceOptimisationState != null) {
				return false;
			}
		} else if (!performanceOptimisationState.equals(other.performanceOptimisationState)) {
			return false;
		}
		if (workerThreadCount == null) {
			if (other.workerThreadCount != null) {
				return false;
			}
		} else if (!workerThreadCount.equals(other.workerThreadCount)) {
			return false;
		}
		if (responseTime == null) {
			if (other.responseTime != null) {
				return false;
			}
		} else if (!responseTime.equals(other.responseTime)) {
			return false;
		}
		if (stubDefinitionId == null) {
			if (other.stubDefinitionId != null) {
				return false;
			}
		} else if (!stubDefinitionId.equals(other.stubDefinitionId)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Prints the optimisation state under the label disablePerformanceOptimisations, which is
		// not the field's name.
		return "StubConfigurationDetails [stubDefinitionId=" + stubDefinitionId
				+ ", inputTags=" + inputTags + ", behaviours=" + behaviours +
				", logLevel=" + logLevel
				+ ", disablePerformanceOptimisations="
				+ performanceOptimisationState + ", workerThreadCount="
				+ workerThreadCount + ", responseTime=" + responseTime
				+ ", events=" + events
				+ ", group=" + group + "]";
	}

}
