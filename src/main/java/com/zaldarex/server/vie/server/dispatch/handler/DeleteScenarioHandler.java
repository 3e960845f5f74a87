/*
 * Deletes a scenario by id through the scenario service and returns an empty result on success.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.scenarios.ScenarioException;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.shared.action.DeleteScenarioAction;
import com.zaldarex.server.vie.shared.action.DeleteScenarioResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class DeleteScenarioHandler extends BaseHandler<DeleteScenarioAction, DeleteScenarioResult> {

    private final ScenarioService scenarioService;

    public DeleteScenarioHandler(ScenarioService scenarioService) {
        this.scenarioService = scenarioService;
    }

    @Override
    public DeleteScenarioResult execute(DeleteScenarioAction action, ExecutionContext executionContext)
            throws DispatchException {

        try {
            // Any unchecked exception from the service is not caught here and propagates
            // unchanged.
            scenarioService.deleteScenario(action.scenarioId);
            return new DeleteScenarioResult();

        } catch (ScenarioException e) {
            // Scenario errors are rewrapped as a dispatch-level exception that keeps only the
            // message, so the client sees the text but not the original cause.
            throw new ServerSideException(e.getMessage());
        }

    }

}
