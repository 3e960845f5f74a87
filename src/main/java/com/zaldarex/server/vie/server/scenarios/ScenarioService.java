package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.container.server.domains.landscape.DomainNotFoundException;
import com.zaldarex.server.container.server.domains.landscape.EnvironmentNotFoundException;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.vie.shared.datamodel.ScenarioDetails;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.StopStubsChoice;

import java.util.List;

/**
 * Deals with requests related to Scenarios.
 */
public interface ScenarioService {

    /**
     * @param scenarioId
     *            must not be <code>null</code>.
     * @return the {@link ScenarioReference} of the Scenario with the specified {@link ScenarioId}, <code>null</code> if it can not be found.
     * @throws DomainNotFoundException
     *             if the Domain in {@link ScenarioId#environmentId} can no longer be found.
     * @throws EnvironmentNotFoundException
     *             if the Environment in {@link ScenarioId#environmentId} can no longer be found.
     */
    ScenarioReference getScenarioReference(ScenarioId scenarioId) throws DomainNotFoundException, EnvironmentNotFoundException;

    /**
     * @param scenarioId
     *            must not be <code>null</code>.
     * @return the {@link ScenarioDetails} of the Scenario with the specified {@link ScenarioId}, <code>null</code> if it can not be found.
     * @throws DomainNotFoundException
     *             if the Domain in {@link ScenarioId#environmentId} can no longer be found.
     * @throws EnvironmentNotFoundException
     *             if the Environment in {@link ScenarioId#environmentId} can no longer be found.
     */
    ScenarioDetails getScenarioDetails(ScenarioId scenarioId) throws DomainNotFoundException, EnvironmentNotFoundException;

    /**
     * Finds {@link ScenarioReference}s for all Scenarios registered in the specified domain.
     * <p>
     * An empty {@link List} is returned if no Scenarios were discovered.
     *
     * @param domainReference
     *            must not be <code>null</code>.
     *
     * @return a {@link List} of {@link ScenarioReference}s in the specified {@link DomainId}.
     */
    List<ScenarioReference> findScenarioReferences(DomainId domainReference);

    /**
     * Finds {@link ScenarioReference}s for all Scenarios registered in the specified Environment.
     * <p>
     * An empty {@link List} is returned if no Scenarios were discovered.
     *
     * @param environmentId
     *            must not be <code>null</code>.
     *
     * @return a {@link List} of {@link ScenarioReference}s in the specified {@link EnvironmentId}.
     * @throws DomainNotFoundException
     *             if the Domain in the specified {@link EnvironmentId} can no longer be found.
     * @throws EnvironmentNotFoundException
     *             if the Environment of the specified {@link EnvironmentId} can no longer be found.
     */
    List<ScenarioReference> findScenarioReferences(EnvironmentId environmentId) throws DomainNotFoundException, EnvironmentNotFoundException;

    /**
     * Finds {@link ScenarioReference}s that match the specified (populated) example.
     * <p>
     * An empty {@link List} is returned if no Scenarios were discovered.
     *
     * @param example
     *            must not be <code>null</code>.
     * @return a {@link List} of {@link ScenarioReference}s that match the specified (populated) example.
     */
    List<ScenarioReference> findScenarioReferencesByExample(ScenarioReference example);

    /**
     * Finds {@link ScenarioReference}s of all Scenarios that are 'running' in the specified Environment if any.
     * <p>
     * An empty {@link List} is returned if no Scenarios were discovered.
     *
     * @param environmentId
     *            must not be <code>null</code>.
     *
     * @return a {@link List} of Scenarios 'running' in the specified {@link EnvironmentId}.
     * @throws DomainNotFoundException
     *             if the Domain in the specified {@link EnvironmentId} can no longer be found.
     * @throws EnvironmentNotFoundException
     *             if the Environment of the specified {@link EnvironmentId} can no longer be found.
     */
    List<ScenarioReference> findScenariosRunningInEnvironment(EnvironmentId environmentId) throws DomainNotFoundException, EnvironmentNotFoundException;

    /**
     * Start the specified Scenario in the Environment referenced by {@link ScenarioId#environmentId}.
     *
     * @param scenarioId
     *            must not be <code>null</code>.
     * @param stopStubsChoice
     *            a {@link StopStubsChoice} deciding what happens to stubs already running in the environment, or <code>null</code>.
     * @param forceStart
     *            whether to start the scenario even if it is not currently stopped.
     * @return a {@link StartScenarioResponse} describing the outcome of the request.
     * @throws ScenarioNotFoundException
     *             if the Scenario in {@link ScenarioId#id} can no longer be found.
     * @throws ScenarioAlreadyRunningInEnvironmentException
     *             if the Scenario in {@link ScenarioId#id} is already running in any Environment.
     * @throws DomainNotFoundException
     *             if the Domain in {@link ScenarioId#environmentId} can no longer be found.
     * @throws EnvironmentNotFoundException
     *             if the Environment in {@link ScenarioId#environmentId} can no longer be found.
     * @throws ServerSideException
     *             if something else goes wrong.
     *
     */
    StartScenarioResponse startScenario(ScenarioId scenarioId, StopStubsChoice stopStubsChoice, boolean forceStart)
            throws ScenarioNotFoundException, ScenarioAlreadyRunningInEnvironmentException, DomainNotFoundException, EnvironmentNotFoundException,
            ServerSideException;

    /**
     * Stops any Scenario running in the environment.
     *
     * @param scenarioId
     *            the {@link ScenarioId} of the Scenario to stop.
     * @throws ScenarioNotFoundException
     *             if no scenario with the specified id can be found or there are no scenarios running in the specified environment.
     * @throws DomainNotFoundException
     *             if the Domain in {@link ScenarioId#environmentId} can no longer be found.
     * @throws EnvironmentNotFoundException
     *             if the Environment in {@link ScenarioId#environmentId} can no longer be found.
     */
    void stopScenario(ScenarioId scenarioId) throws DomainNotFoundException, EnvironmentNotFoundException, ScenarioNotFoundException;

    /**
     * Saves a scenario from the current Dashboard status for the environment.
     * <p>
     * If a scenario already exists with the same name, owner and {@link EnvironmentId} a new one is
     * not saved and a {@link ScenarioAlreadyExistsException} instance is thrown.
     *
     * @param environmentId
     *            the {@link EnvironmentId} of the environment to save a scenario from.
     * @param scenarioName
     *            must not be <code>null</code>, must not be blank, must not be just whitespace.
     * @return the {@link ScenarioId} of the scenario that was saved.
     * @throws ScenarioAlreadyExistsException
     *             if a scenario already exists with the same name and owner in the environment, then it is not overwritten but a
     *             {@link ScenarioAlreadyExistsException} instance is thrown.
     * @throws NoStubsRunningException
     *             if there are no running stubs to save in the scenario.
     * @throws ScenarioOverwriteNotAllowedException
     *             if a scenario exists in the environment with the same name and that scenario can not be overwritten.
     * @throws DomainNotFoundException
     *             if the Domain in the specified {@link EnvironmentId} can no longer be found.
     * @throws EnvironmentNotFoundException
     *             if the Environment of the specified {@link EnvironmentId} can no longer be found.
     * @throws IllegalArgumentException
     *             if arguments are <code>null</code> or blank/whitespace.
     */
    ScenarioId saveScenarioFromCurrentDashboardStatus(EnvironmentId environmentId, String scenarioName) throws ScenarioAlreadyExistsException,
            NoStubsRunningException, ScenarioOverwriteNotAllowedException, DomainNotFoundException, EnvironmentNotFoundException, IllegalArgumentException;

    /**
     * Saves a scenario from the current Dashboard status for the environment.
     * <p>
     * If a scenario already exists with the same name, owner and {@link EnvironmentId} a new one is
     * not saved and the existing one is updated with the latest details. This is the act of overwriting the scenario.
     *
     * @param environmentId
     *            the {@link EnvironmentId} of the environment to save a scenario from.
     * @param scenarioName
     *            must not be <code>null</code>, must not be blank, must not be just whitespace.
     * @return The {@link ScenarioId} of the newly saved or updated scenario.
     * @throws NoStubsRunningException
     *             if there are no running stubs to save in the scenario.
     * @throws ScenarioOverwriteNotAllowedException if a scenario with the same name already exists and the caller doesn't have permission to overwrite it.
     * @throws DomainNotFoundException
     *             if the Domain in the specified {@link EnvironmentId} can no longer be found.
     * @throws EnvironmentNotFoundException
     *             if the Environment of the specified {@link EnvironmentId} can no longer be found.
     * @throws IllegalArgumentException
     *             if arguments are <code>null</code> or blank/whitespace.
     */
    ScenarioId saveOrOverwriteScenarioFromCurrentDashboardStatus(EnvironmentId environmentId, String scenarioName) throws ScenarioOverwriteNotAllowedException,
            NoStubsRunningException, DomainNotFoundException, EnvironmentNotFoundException, IllegalArgumentException;

    /**
     * Deletes the specified scenario.
     *
     * @param scenarioId
     *            cannot be <code>null</code>.
     * @throws ScenarioNotFoundException
     *             if there is no scenario with the specified {@link ScenarioId}.
     * @throws ScenarioDeleteNotAllowedException
     *             if the current user is not allowed to delete the scenario.
     */
    void deleteScenario(ScenarioId scenarioId) throws ScenarioNotFoundException, ScenarioDeleteNotAllowedException;

}
