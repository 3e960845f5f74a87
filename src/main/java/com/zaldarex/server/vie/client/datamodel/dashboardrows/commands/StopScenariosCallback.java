/*
 * Callback that receives the list of running scenarios a stop command should halt.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.List;

public interface StopScenariosCallback {
	void stopScenarios(List<ScenarioReference> runningScenarios);
}
