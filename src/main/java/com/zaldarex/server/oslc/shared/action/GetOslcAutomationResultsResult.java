/*
 * Result holding the automation result details for a plan. The list reference is stored as passed,
 * and without an equals override two results compare by identity.
 */
package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationResultDetails;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetOslcAutomationResultsResult implements Result {

    public List<OslcAutomationResultDetails> resultReferences;

    @SuppressWarnings("unused")
    GetOslcAutomationResultsResult() {
    }

    public GetOslcAutomationResultsResult(List<OslcAutomationResultDetails> resultReferences) {
        this.resultReferences = resultReferences;
    }
}
