/*
 * Result of creating an automation request: the reference to the created request, together with
 * the outcome of whichever start path ran. Each public constructor sets request and one of the two
 * start results, and leaves the other start result null. equals and hashCode use all three fields
 * and treat null safely. Two results match only when the request and both start results agree.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationRequestReference;
import com.zaldarex.server.vie.shared.action.StartScenarioResult;
import com.zaldarex.server.vie.shared.action.StartStubResult;

import net.customware.gwt.dispatch.shared.Result;

public class CreateAutomationRequestResult implements Result {

    public StartStubResult startStubResult;
    public StartScenarioResult startScenarioResult;
    public OslcAutomationRequestReference request;

    /**
     * The no-argument form needed for GWT serialization; it leaves every field null.
     */
    @SuppressWarnings("unused")
    CreateAutomationRequestResult() {
    }

    public CreateAutomationRequestResult(StartStubResult startStubResult, OslcAutomationRequestReference request) {
        this.startStubResult = startStubResult;
        this.request = request;
    }

    public CreateAutomationRequestResult(StartScenarioResult startScenarioResult, OslcAutomationRequestReference request) {
        this.startScenarioResult = startScenarioResult;
        this.request = request;
    }

    /**
     * Folds the fields with multiplier 31, starting from 1, and a null field counts as 0. For
     * example, if only request is set, with hash h, the value is (31+h)*31*31, because each null
     * start result still multiplies by 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((request == null) ? 0 : request.hashCode());
        result = prime * result + ((startScenarioResult == null) ? 0 : startScenarioResult.hashCode());
        result = prime * result + ((startStubResult == null) ? 0 : startStubResult.hashCode());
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
        CreateAutomationRequestResult other = (CreateAutomationRequestResult) obj;
        if (request == null) {
            if (other.request != null)
                return false;
        } else if (!request.equals(other.request))
            return false;
        if (startScenarioResult == null) {
            if (other.startScenarioResult != null)
                return false;
        } else if (!startScenarioResult.equals(other.startScenarioResult))
            return false;
        if (startStubResult == null) {
            if (other.startStubResult != null)
                return false;
        } else if (!startStubResult.equals(other.startStubResult))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "CreateAutomationRequestResult [startStubResult=" + startStubResult + ", startScenarioResult=" + startScenarioResult + ", request=" + request + "]";
    }
}
