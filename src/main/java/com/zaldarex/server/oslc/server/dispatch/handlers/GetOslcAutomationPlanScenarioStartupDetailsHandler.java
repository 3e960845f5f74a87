/*
 * Returns the scenario behind an OSLC automation plan. It parses the plan's id token into a
 * UniqueId, requires that id to be a scenario id, and fetches the matching ScenarioReference from
 * ScenarioService. An unparseable token and an id of any other kind both end in a
 * ServerSideException.
 */
package com.zaldarex.server.oslc.server.dispatch.handlers;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.id.ScenarioUniqueId;
import com.zaldarex.server.oslc.server.automation.id.UniqueId;
import com.zaldarex.server.oslc.shared.action.GetOslcAutomationPlanScenarioStartupDetailsAction;
import com.zaldarex.server.oslc.shared.action.GetOslcAutomationPlanScenarioStartupDetailsResult;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanId;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.logging.Logger;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetOslcAutomationPlanScenarioStartupDetailsHandler extends
        BaseHandler<GetOslcAutomationPlanScenarioStartupDetailsAction, GetOslcAutomationPlanScenarioStartupDetailsResult> {

    private static final Logger log = Logger.getLogger(GetOslcAutomationPlanScenarioStartupDetailsHandler.class
            .getName());

    private final ScenarioService scenarioService;

    public GetOslcAutomationPlanScenarioStartupDetailsHandler(ScenarioService scenarioService) {
        this.scenarioService = scenarioService;
    }

    @Override
    public GetOslcAutomationPlanScenarioStartupDetailsResult execute(
            GetOslcAutomationPlanScenarioStartupDetailsAction action, ExecutionContext context)
            throws DispatchException {
        try {
            OslcAutomationPlanId automationPlanId = action.automationPlanId;
            // UniqueId.from throws InvalidIdTokenException for a token it cannot parse, and the
            // catch below wraps that exception.
            UniqueId uniqueId = UniqueId.from(automationPlanId.id);
            // Any parsed id that is not a scenario id is refused. The full plan id goes only to
            // the server log, and the client sees a generic message.
            if (!(uniqueId instanceof ScenarioUniqueId)) {
                log.warning("Non-stub automation plan submitted to retrieve stub details: " + automationPlanId);
                throw new ServerSideException("Cannot load virtual service details");
            } else {
                ScenarioId scenarioId = ((ScenarioUniqueId) uniqueId).getScenarioId();
                // Whatever getScenarioReference returns goes into the result without a null check.
                ScenarioReference scenarioReference = scenarioService.getScenarioReference(scenarioId);
                return new GetOslcAutomationPlanScenarioStartupDetailsResult(scenarioReference);
            }
        } catch (InvalidIdTokenException e) {
            // The parse failure is kept as the cause, so the original token error stays visible.
            throw new ServerSideException(e);
        }
    }
}
