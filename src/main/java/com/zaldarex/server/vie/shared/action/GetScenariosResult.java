/*
 * Reply carrying the ScenarioReference values found for a scenarios request.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetScenariosResult implements Result
{
   public List<ScenarioReference> scenarioDetails;

   // empty constuctor for serialization
   GetScenariosResult()
   {
   }

   /**
    * The parameter is named scenarios but is stored in the public field scenarioDetails.
    */
   public GetScenariosResult(List<ScenarioReference> scenarios)
   {
      this.scenarioDetails = scenarios;
   }

}
