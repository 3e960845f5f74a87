/*
 * Saves the current dashboard state of an environment as a named scenario, and reports most
 * failures to the client as a status on the result rather than as an exception. The allowOverwrite
 * flag on the action chooses between the scenario service's save-or-overwrite call and its plain
 * save call. Both calls receive the environment's logical identifier and the new scenario name.
 * Only a missing domain or environment becomes a ServerSideException; every other caught failure
 * returns a result whose status and message the client can read.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.domains.landscape.DomainOrEnvironmentNotFoundException;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.server.scenarios.NoStubsRunningException;
import com.zaldarex.server.vie.server.scenarios.ScenarioAlreadyExistsException;
import com.zaldarex.server.vie.server.scenarios.ScenarioOverwriteNotAllowedException;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.shared.action.SaveNewScenarioAction;
import com.zaldarex.server.vie.shared.action.SaveNewScenarioResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class SaveNewScenarioHandler extends BaseHandler<SaveNewScenarioAction, SaveNewScenarioResult> {

    private final ScenarioService scenarioService;

    public SaveNewScenarioHandler(ScenarioService scenarioService) {
        this.scenarioService = scenarioService;
    }

    @Override
    public SaveNewScenarioResult execute(SaveNewScenarioAction action, ExecutionContext context) throws DispatchException {
        // This branch does not catch ScenarioAlreadyExistsException, so it never returns
        // SCENARIO_ALREADY_EXISTS, and a name clash is left to the save-or-overwrite call.
        if (action.allowOverwrite) {
            try {
                scenarioService.saveOrOverwriteScenarioFromCurrentDashboardStatus(
                        action.environmentReference.getLogicalIdentifier(), action.newScenarioDetails.name);
                return new SaveNewScenarioResult(SaveNewScenarioResult.SaveScenarioStatus.SUCCESS);
            } catch (DomainOrEnvironmentNotFoundException e) {
                // The exception's message is carried over, so the client sees why the domain or
                // environment lookup failed.
                throw new ServerSideException(e.getMessage());
            } catch (ScenarioOverwriteNotAllowedException e) {
                return new SaveNewScenarioResult(SaveNewScenarioResult.SaveScenarioStatus.FAILURE, e.getMessage());
            } catch (NoStubsRunningException e) {
                return new SaveNewScenarioResult(SaveNewScenarioResult.SaveScenarioStatus.FAILURE, e.getMessage());
            } catch (IllegalArgumentException e) {
                return new SaveNewScenarioResult(SaveNewScenarioResult.SaveScenarioStatus.FAILURE, e.getMessage());
            }
        } else {
            // Without overwrite, a clash with an existing scenario name comes back as the separate
            // SCENARIO_ALREADY_EXISTS status. This lets the client tell that case apart from a
            // general FAILURE.
            try {
                scenarioService.saveScenarioFromCurrentDashboardStatus(
                        action.environmentReference.getLogicalIdentifier(), action.newScenarioDetails.name);
                return new SaveNewScenarioResult(SaveNewScenarioResult.SaveScenarioStatus.SUCCESS);
            } catch (DomainOrEnvironmentNotFoundException e) {
                throw new ServerSideException(e.getMessage());
            } catch (ScenarioAlreadyExistsException e) {
                return new SaveNewScenarioResult(SaveNewScenarioResult.SaveScenarioStatus.SCENARIO_ALREADY_EXISTS, e.getMessage());
            } catch (ScenarioOverwriteNotAllowedException e) {
                return new SaveNewScenarioResult(SaveNewScenarioResult.SaveScenarioStatus.FAILURE, e.getMessage());
            } catch (NoStubsRunningException e) {
                return new SaveNewScenarioResult(SaveNewScenarioResult.SaveScenarioStatus.FAILURE, e.getMessage());
            } catch (IllegalArgumentException e) {
                return new SaveNewScenarioResult(SaveNewScenarioResult.SaveScenarioStatus.FAILURE, e.getMessage());
            }
        }
    }
}
