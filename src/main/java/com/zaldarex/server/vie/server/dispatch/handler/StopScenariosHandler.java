/*
 * Stops each scenario referenced by the action through the scenario service, identified by its
 * logical identifier.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.domains.landscape.DomainOrEnvironmentNotFoundException;
import com.zaldarex.server.container.shared.dispatch.ServerSideExceptions;
import com.zaldarex.server.vie.server.scenarios.ScenarioException;
import com.zaldarex.server.vie.server.scenarios.ScenarioService;
import com.zaldarex.server.vie.shared.action.StopScenariosAction;
import com.zaldarex.server.vie.shared.action.StopScenariosResult;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.HashSet;
import java.util.Set;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class StopScenariosHandler extends BaseHandler<StopScenariosAction, StopScenariosResult> {

  private final ScenarioService scenarioService;

  public StopScenariosHandler(ScenarioService scenarioService) {
    this.scenarioService = scenarioService;
  }

  @Override
  public StopScenariosResult execute(StopScenariosAction action, ExecutionContext context) throws DispatchException {
    // Failures are collected rather than thrown, so a missing domain or environment, or a scenario
    // error, does not stop the remaining scenarios from being attempted.
    Set<Throwable> exceptions = new HashSet<>();
    for (ScenarioReference scenarioReference : action.scenarios) {
      try {
        scenarioService.stopScenario(scenarioReference.getLogicalIdentifier());
      } catch (DomainOrEnvironmentNotFoundException e) {
        exceptions.add(e);
      } catch (ScenarioException e) {
        exceptions.add(e);
      }
    }
    // One ServerSideExceptions carrying every collected failure is thrown, but only after all
    // scenarios have been tried. Scenarios that did stop remain stopped.
    if (!exceptions.isEmpty()) {
      throw new ServerSideExceptions("Could not stop all specified scenarios", exceptions);
    }
    
    return new StopScenariosResult();
  }
}
