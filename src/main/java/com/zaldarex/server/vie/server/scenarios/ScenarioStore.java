package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.container.server.domains.landscape.DomainOrEnvironmentNotFoundException;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.List;

/**
 * Store of scenarios, reachable by ScenarioId or by environment plus name. A scenario's
 * environment is set when it is saved and is not passed again on update.
 */
public interface ScenarioStore {

    /**
     * Only this lookup declares the checked not-found exception, so callers of the id form must
     * handle it.
     */
    Scenario getScenario(ScenarioId scenarioId) throws DomainOrEnvironmentNotFoundException;

    /**
     * Declares no checked exception, unlike the id-based lookup.
     */
    Scenario getScenario(EnvironmentId environmentId, String scenarioName);

    List<Scenario> findScenarios(EnvironmentId environmentId);

    List<Scenario> findScenariosByExample(ScenarioReference example);

    /**
     * Save a scenario to the store, creating it.
     * @param environmentId the environment of the scenario
     * @param scenario scenario
     * @return id of saved scenario
     * @throws ScenarioAlreadyExistsStoreException if the scenario already exists
     */
    ScenarioId saveScenario(EnvironmentId environmentId, Scenario scenario)
            throws ScenarioAlreadyExistsStoreException;

    /**
     * Update the scenario.
     * Note: the environment that the scenario belongs to cannot be changed, so it does not have to be specified.
     * @param oldScenarioId the old ScenarioId
     * @param newScenario the new scenario item
     */
    void updateScenario(ScenarioId oldScenarioId, Scenario newScenario);

    void deleteScenario(ScenarioId scenarioId);
}
