/*
 * Result holding what is needed to start a stub for an automation plan: the stub definition, the
 * agent instances and a flag that marks database stubs. All three fields take part in equals and
 * hashCode, so results are equal only when stub, agents and flag all match.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;
import com.zaldarex.server.vie.shared.datamodel.WireStubDefinition;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetOslcAutomationPlanStubStartupDetailsResult implements Result {

    public WireStubDefinition stub;
    /**
     * List equality depends on order, so the same agents in a different order make two results
     * unequal. The list is kept as passed, not copied.
     */
    public List<WireAgentInstance> agents;
    public boolean isDatabaseStub;

    /**
     * No-argument form for GWT serialization; the references are null and isDatabaseStub is false.
     */
    @SuppressWarnings("unused")
    GetOslcAutomationPlanStubStartupDetailsResult() {
    }

    public GetOslcAutomationPlanStubStartupDetailsResult(WireStubDefinition stub, List<WireAgentInstance> agents, boolean isDatabaseStub) {
        this.stub = stub;
        this.agents = agents;
        this.isDatabaseStub = isDatabaseStub;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((agents == null) ? 0 : agents.hashCode());
        // The flag contributes 1231 when true and 1237 when false, the same constants
        // Boolean.hashCode uses.
        result = prime * result + (isDatabaseStub ? 1231 : 1237);
        result = prime * result + ((stub == null) ? 0 : stub.hashCode());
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
        GetOslcAutomationPlanStubStartupDetailsResult other = (GetOslcAutomationPlanStubStartupDetailsResult) obj;
        if (agents == null) {
            if (other.agents != null)
                return false;
        } else if (!agents.equals(other.agents))
            return false;
        if (isDatabaseStub != other.isDatabaseStub)
            return false;
        if (stub == null) {
            if (other.stub != null)
                return false;
        } else if (!stub.equals(other.stub))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "GetOslcAutomationPlanStubStartupDetailsResult [stub=" + stub + ", agents=" + agents + ", isDatabaseStub=" + isDatabaseStub + "]";
    }
}
