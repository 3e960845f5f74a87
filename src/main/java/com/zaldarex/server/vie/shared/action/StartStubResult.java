/*
 * Returns the outcome of starting stubs: an AgentSelectionSummary and, when supplied, a list of
 * AgentResultId values. The one-argument constructor leaves resultIds null, and equals treats a
 * null list as equal only to another null list, so a result with no list differs from one holding
 * an empty list.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.vie.shared.agent.AgentResultId;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionSummary;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class StartStubResult implements Result {

    public List<AgentResultId> resultIds;
    public AgentSelectionSummary agentSelectionSummary;
    
    // For GWT Serialization
    StartStubResult() {}
    
    public StartStubResult(AgentSelectionSummary agentSelectionSummary,
            List<AgentResultId> resultIds) {
        super();
        this.agentSelectionSummary = agentSelectionSummary;
        this.resultIds = resultIds;
    }

    public StartStubResult(AgentSelectionSummary agentSelectionSummary) {
        super();
        this.agentSelectionSummary = agentSelectionSummary;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Standard fold with multiplier 31 starting at 1: with a null summary and a null list the
        // hash is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime
                * result
                + ((agentSelectionSummary == null) ? 0 : agentSelectionSummary
                        .hashCode());
        result = prime * result
                + ((resultIds == null) ? 0 : resultIds.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StartStubResult other = (StartStubResult) obj;
        if (agentSelectionSummary == null) {
            if (other.agentSelectionSummary != null)
                return false;
        } else if (!agentSelectionSummary.equals(other.agentSelectionSummary))
            return false;
        if (resultIds == null) {
            if (other.resultIds != null)
                return false;
        } else if (!resultIds.equals(other.resultIds))
            return false;
        return true;
    }

    
    @Override
    public String toString() {
        return "StartStubResult [resultIds=" + resultIds
                + ", agentSelectionSummary=" + agentSelectionSummary + "]";
    }
    
    
}
