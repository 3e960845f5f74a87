/*
 * Returns the running automation results for one automation plan. It takes the domain id from the
 * plan's environment and builds a domain-specific base URI with AutomationResultController. It
 * then obtains the AutomationResultService for that base URI and domain and asks it for the plan's
 * running results. Each checked failure becomes a ServerSideException carrying a message and the
 * original cause.
 */
package com.zaldarex.server.oslc.server.dispatch.handlers;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.oslc.server.automation.DomainNotFoundException;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.result.AutomationResultService;
import com.zaldarex.server.oslc.server.automation.result.AutomationResultServiceFactory;
import com.zaldarex.server.oslc.server.rest.automation.AutomationResultController;
import com.zaldarex.server.oslc.shared.action.GetOslcAutomationResultsAction;
import com.zaldarex.server.oslc.shared.action.GetOslcAutomationResultsResult;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationResultDetails;

import java.net.URISyntaxException;
import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetOslcAutomationResultsHandler extends
        BaseHandler<GetOslcAutomationResultsAction, GetOslcAutomationResultsResult> {

    private final AutomationResultServiceFactory automationResultServiceFactory;
    private final AutomationResultController automationResultController;

    public GetOslcAutomationResultsHandler(AutomationResultServiceFactory automationResultServiceFactory,
            AutomationResultController automationResultController) {
        this.automationResultServiceFactory = automationResultServiceFactory;
        this.automationResultController = automationResultController;
    }

    @Override
    public GetOslcAutomationResultsResult execute(GetOslcAutomationResultsAction action, ExecutionContext context)
            throws DispatchException {

        EnvironmentId environment = action.automationPlanId.environmentId;
        // The numeric domain id is rendered as text, so id 7 becomes "7". The same string builds
        // the base URI and selects the service, which keeps both pointing at one domain.
        String domainId = String.valueOf(environment.domainId.id);

        String baseURI = automationResultController.createDomainSpecificBaseURI(domainId);
        final AutomationResultService automationResultService;
        try {
            // The factory throws DomainNotFoundException when it has no service for the given
            // domain id. This is handled separately so the message can name the id.
            automationResultService = automationResultServiceFactory.getService(baseURI, domainId);
        } catch (DomainNotFoundException e) {
            throw new ServerSideException("Domain not found for id: " + domainId, e);
        }

        try {
            // The service can fail while building result URLs or while parsing the plan's id
            // token. The two catches below map those failures to distinct messages.
            List<OslcAutomationResultDetails> runningAutomationResultDetails = automationResultService.findRunningResults(action.automationPlanId);
            return new GetOslcAutomationResultsResult(runningAutomationResultDetails);
        } catch (URISyntaxException e) {
            throw new ServerSideException("Failed to build URL", e);
        } catch (InvalidIdTokenException e) {
            throw new ServerSideException("Invalid automation plan id supplied", e);
        }

    }

}
