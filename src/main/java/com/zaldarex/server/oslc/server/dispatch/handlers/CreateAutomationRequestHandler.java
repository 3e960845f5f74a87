/*
 * Starts either a stub or a scenario for an OSLC create-automation-request action by calling the
 * existing start handlers directly. It then builds a reference that pairs the agent result id with
 * the stub or scenario name and a URI from the automation request controller. execute takes the
 * stub path when startStubAction is set and the scenario path otherwise, and rejects an action
 * that carries neither. Each of the two createRequestReference overloads turns one kind of start
 * result into that reference. The returned result carries both the raw start result and the
 * reference, which may be null.
 */
package com.zaldarex.server.oslc.server.dispatch.handlers;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.oslc.server.rest.automation.AutomationRequestController;
import com.zaldarex.server.oslc.shared.action.CreateAutomationRequestAction;
import com.zaldarex.server.oslc.shared.action.CreateAutomationRequestResult;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationRequestReference;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.dispatch.handler.StartScenarioHandler;
import com.zaldarex.server.vie.server.dispatch.handler.StartStubHandler;
import com.zaldarex.server.vie.server.nls.VieNLSResources;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.shared.action.StartScenarioAction;
import com.zaldarex.server.vie.shared.action.StartScenarioResult;
import com.zaldarex.server.vie.shared.action.StartStubAction;
import com.zaldarex.server.vie.shared.action.StartStubResult;
import com.zaldarex.server.vie.shared.agent.AgentResultId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionId;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionReference;

import java.net.URI;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class CreateAutomationRequestHandler extends
        BaseHandler<CreateAutomationRequestAction, CreateAutomationRequestResult> {

    /**
     * Used only to warn when a stub start reports a number of result ids other than one.
     */
    private static final Logger log = Logger.getLogger(CreateAutomationRequestHandler.class.getName());

    /**
     * Collaborators come from the constructor and are never reassigned. The two start handlers are
     * invoked directly rather than through a dispatcher.
     */
    private final DashboardService dashboardService;
    private final ScenarioService scenarioService;
    private final AutomationRequestController automationRequestController;
    private final StartStubHandler startStubHandler;
    private final StartScenarioHandler startScenarioHandler;

    public CreateAutomationRequestHandler(DashboardService dashboardService, ScenarioService scenarioService,
            AutomationRequestController automationRequestController, StartStubHandler startStubHandler,
            StartScenarioHandler startScenarioHandler) {
        this.dashboardService = dashboardService;
        this.scenarioService = scenarioService;
        this.automationRequestController = automationRequestController;
        this.startStubHandler = startStubHandler;
        this.startScenarioHandler = startScenarioHandler;
    }

    @Override
    public CreateAutomationRequestResult execute(CreateAutomationRequestAction action, ExecutionContext context)
            throws DispatchException {
        StartStubAction startStubAction = action.startStubAction;
        // The stub path is checked first, so if an action carries both a stub and a scenario
        // action, only the stub is started and the scenario action is ignored.
        if (startStubAction != null) {
            StubConfigurationDetails stubConfiguration = startStubAction.deploymentGroup.stubConfiguration;
            StubDefinitionId stubId = stubConfiguration.stubDefinitionId;
            // The stub is resolved before anything is started, so an unknown stub id fails with a
            // localized error and no start is attempted. The resolved reference also supplies the
            // name used in the request reference.
            StubDefinitionReference stub = dashboardService.getStubDefinitionReference(stubId);
            if (stub == null) {
                throw new ServerSideException(VieNLSResources.getInstance().get("CreateAutomationRequestHandler_noStubFound"));
            }
            // Exceptions from the start handler propagate unchanged, and no request reference is
            // built in that case.
            StartStubResult startStubResult = startStubHandler.execute(startStubAction, context);
            OslcAutomationRequestReference requestReference = createRequestReference(stub, startStubResult);

            return new CreateAutomationRequestResult(startStubResult, requestReference);
        } else if (action.startScenarioAction != null) {
            StartScenarioAction startScenarioAction = action.startScenarioAction;

            // Unlike the stub path, the scenario is started before it is looked up, and the lookup
            // happens later in createRequestReference.
            StartScenarioResult startScenarioResult = startScenarioHandler.execute(startScenarioAction, context);

            // Get the ScenarioId from the action and build the response object
            ScenarioId scenarioId = startScenarioAction.scenarioId;
            OslcAutomationRequestReference requestReference = createRequestReference(scenarioId, startScenarioResult);

            return new CreateAutomationRequestResult(startScenarioResult, requestReference);
        } else {
            throw new ServerSideException("Neither stub nor scenario selection was received by the server");
        }
    }

    /**
     * Builds the reference from the first agent result id. It returns null when the id list is
     * null or empty. For example, two ids log "found: 2" and then build the reference from the
     * first id, while the second is dropped.
     */
    private OslcAutomationRequestReference createRequestReference(StubDefinitionReference stub,
            StartStubResult startStubResult) {
        OslcAutomationRequestReference requestReference;
        List<AgentResultId> resultIds = startStubResult.resultIds;
        if (resultIds == null) {
            requestReference = null;
        } else {
            // This is only a warning: any count other than one is logged, but processing
            // continues.
            if (resultIds.size() != 1) {
                log.log(Level.WARNING, "Expected exactly one stub to start, found: " + resultIds.size());
            }
            // An empty list is logged above and yields no reference instead of an index error.
            if (resultIds.isEmpty()) {
                requestReference = null;
            } else {
                AgentResultId resultId = resultIds.get(0);
                URI uri = automationRequestController.createUriForAutomationRequest(resultId);
                requestReference = new OslcAutomationRequestReference(resultId, stub.name, uri.toString());
            }
        }
        return requestReference;
    }

    /**
     * Builds the reference for a started scenario. The scenario name is looked up only after a
     * result id is known to exist, so both a missing result id and an unknown scenario id yield
     * null.
     */
    private OslcAutomationRequestReference createRequestReference(ScenarioId scenarioId,
            StartScenarioResult startScenarioResult) {
        OslcAutomationRequestReference requestReference;

        // Create a request reference
        // If the resultId is null then the scenario should not have been started so just return null
        AgentResultId resultId = startScenarioResult.resultId;
        if (resultId == null) {
            requestReference = null;
        } else {
            // Get a reference to the scenario
            ScenarioReference scenarioReference = scenarioService.getScenarioReference(scenarioId);
            // A null here means the result id exists but the scenario could not be resolved, and
            // the caller still receives the start result with a null reference.
            if (scenarioReference == null) {
                requestReference = null;
            } else {

                // Get the URI for the automation request and create the request reference
                URI uri = automationRequestController.createUriForAutomationRequest(resultId);
                requestReference = new OslcAutomationRequestReference(resultId, scenarioReference.name, uri.toString());
            }

        }
        return requestReference;
    }

}
