/*
 * Request that names, by ScenarioId, the scenario to delete. It is answered by an empty
 * DeleteScenarioResult, and the id is a public field set by the constructor.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;

public class DeleteScenarioAction extends BaseAction<DeleteScenarioResult>
{
   public ScenarioId scenarioId;

   // empty constructor for serialization
   DeleteScenarioAction()
   {
   }

   public DeleteScenarioAction(ScenarioId scenarioId)
   {
      this.scenarioId = scenarioId;
   }
}
