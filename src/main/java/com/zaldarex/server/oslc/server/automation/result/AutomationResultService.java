/*
 * Declares lookups of OSLC automation results: one result by numeric id, a list by an optional
 * request id, and details of running results for an automation plan; each may throw
 * URISyntaxException or InvalidIdTokenException.
 */
package com.zaldarex.server.oslc.server.automation.result;

import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanId;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationResultDetails;

import java.net.URISyntaxException;
import java.util.List;

import org.eclipse.lyo.oslc4j.automation.AutomationResult;

public interface AutomationResultService {

    AutomationResult get(long uniqueId) throws URISyntaxException, InvalidIdTokenException;

    List<AutomationResult> find(Long requestId) throws URISyntaxException, InvalidIdTokenException;

    List<OslcAutomationResultDetails> findRunningResults(OslcAutomationPlanId planId)
            throws URISyntaxException, InvalidIdTokenException;

}
