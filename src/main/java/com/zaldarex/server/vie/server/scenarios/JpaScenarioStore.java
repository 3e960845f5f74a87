package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.DomainServiceListener;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.server.dashboard.DashboardService;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.scenarios.orm.JpaScenario;
import com.zaldarex.server.vie.server.scenarios.orm.JpaScenarioManager;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.vie.comms.util.InvalidObjectException;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Implementation of {@link ScenarioStore} that uses a JPA database as the store.
 * <p>
 * {@link Scenario} instances are converted to {@link JpaScenario} instances for persistence, with the scenario itself
 * serialised as XML into {@link JpaScenario#scenario}.
 */
public class JpaScenarioStore implements ScenarioStore, DomainServiceListener {

    private static final Logger logger = Logger.getLogger(JpaScenarioStore.class.getName());

    private static final EMFSerialisationHelper SERIALISATION_HELPER = new EMFSerialisationHelper();

    private final JpaScenarioManager manager;
    // Store the scenarios here too so that we aren't constantly converting the JPA entities to VIE scenario objects.
    // The key of this Map is the ScenarioId and the value is the stored copy of the Scenario.
    public final Map<ScenarioId, Scenario> scenariosMap;

    private final DashboardService dashboardService;

    private final DomainService domainService;

    public JpaScenarioStore(final JpaScenarioManager manager, final DomainService domainService, final DashboardService dashboardService) {
        super();
        this.domainService = domainService;
        this.manager = manager;
        this.dashboardService = dashboardService;
        scenariosMap = new ConcurrentHashMap<>();
    }

    /**
     * Called to set up internal state such as the list of {@link Scenario} instances.
     */
    public void init() {
        // Registered first, so this store hears about domain and environment deletions from now
        // on.
        domainService.addListener(this);
        // Get all of the scenarios for each domain and environment and store them in our map.
        final List<JpaScenario> findAll = manager.findAll();
        if (findAll == null) {
            // No scenarios to restore.
            return;
        }
        for (final JpaScenario jpaScenario: findAll) {
            try {
                // Firstly check that the domain and environment referenced from the JPA Scenario entity still exist.
                // If not, the Scenario is not restored and a warning is logged.
                final DomainId domId = new DomainId(jpaScenario.domainId);
                final EnvironmentId envId = new EnvironmentId(domId, jpaScenario.environmentName);
                final Domain domain = domainService.getDomain(domId);
                if (domain == null) {
                    logger
                            .warning("Unable to restore scenario: " + jpaScenario.name + " owned by " + jpaScenario.owner + " in domain "
                                    + jpaScenario.domainId + " and environment " + jpaScenario.environmentName + " because the domain does not exist");
                    continue;
                }
                final Environment environment = domainService.getEnvironment(envId);
                if (environment == null) {
                    logger.warning("Unable to restore scenario: " + jpaScenario.name + " owned by " + jpaScenario.owner + " in domain "
                            + jpaScenario.domainId + " and environment " + jpaScenario.environmentName + " because the environment does not exist");
                    continue;
                }
                // Throws InvalidObjectException for XML that cannot be read. The catch below skips
                // only this scenario, and the others are still restored.
                final Scenario scenario = createScenarioData(jpaScenario);
                // The key pairs the environment with the database id, the same key that
                // saveScenario builds.
                final ScenarioId scenarioId = new ScenarioId(envId, jpaScenario.id);
                // Both stores are filled: getScenario by id reads the map, while findScenarios
                // reads the dashboard.
                scenariosMap.put(scenarioId, scenario);
                // Now add the scenario to the dashboard to populate the dashboard.
                dashboardService.addOrReplaceScenario(envId, scenario);
            } catch (final InvalidObjectException e) {
                logger.log(Level.SEVERE, "Unable to de-serialised scenario stored object, saved scenario will not be restored", e);
            }
        }
    }

    @Override
    public Scenario getScenario(final ScenarioId scenarioId) {
        // Returns the stored copy itself, or null for an unknown id.
        return scenariosMap.get(scenarioId);
    }

    @Override
    public Scenario getScenario(final EnvironmentId environmentId, final String name) {
        // Searches the dashboard's list, not the map. If two scenarios share a name, the first in
        // dashboard order wins.
        final List<Scenario> scenarios = findScenarios(environmentId);
        for (final Scenario scenario: scenarios) {
            if (StringUtils.equals(name, scenario.getName())) {
                return scenario;
            }
        }
        return null;
    }

    @Override
    public ScenarioId saveScenario(final EnvironmentId environmentId, final Scenario scenario) {
        // The copy is taken first, so both the XML and the stored object come from one snapshot.
        final Scenario scenarioCopy = EcoreUtil.copy(scenario);
        final JpaScenario jpaScenario = createJpaScenario(environmentId, scenarioCopy);
        // The entity id is read only after persist.
        manager.persist(jpaScenario);
        final ScenarioId scenarioId = new ScenarioId(environmentId, jpaScenario.id);
        // Also set the id back onto the caller's scenario.
        scenario.setId(jpaScenario.id);
        // The XML was written before this id was set. On load, createScenarioData replaces
        // whatever id the XML holds with the entity id.
        scenarioCopy.setId(jpaScenario.id);
        // Note we always store a copy of this scenario to avoid other classes being able to mess around with the same object we keep.
        scenariosMap.put(scenarioId, scenarioCopy);
        dashboardService.addOrReplaceScenario(environmentId, scenarioCopy);
        return scenarioId;
    }

    @Override
    public void updateScenario(final ScenarioId scenarioId, final Scenario scenario) {
        // Unlike saveScenario, this leaves the caller's scenario untouched.
        final Scenario scenarioCopy = EcoreUtil.copy(scenario);
        // make sure the copy we now store has the same id:
        scenarioCopy.setId(scenarioId.id);
        // The map and the dashboard change before the database row is written.
        scenariosMap.put(scenarioId, scenarioCopy);
        final EnvironmentId environmentId = scenarioId.environmentId;
        dashboardService.addOrReplaceScenario(environmentId, scenarioCopy);
        final JpaScenario jpaScenario = createJpaScenario(environmentId, scenarioCopy);
        // createJpaScenario passes no id, so the existing one is copied in from scenarioId.
        jpaScenario.id = scenarioId.id;
        manager.saveOrUpdate(jpaScenario);
    }

    @Override
    public List<Scenario> findScenarios(final EnvironmentId environment) {
        // Returns the dashboard's own list directly, not a copy. An environment with no dashboard
        // gives an empty list.
        final Dashboard dashboard = dashboardService.getDashboard(environment);
        if (dashboard != null) {
            return dashboard.getScenarios();
        }
        return Collections.emptyList();
    }

    @Override
    public List<Scenario> findScenariosByExample(final ScenarioReference example) {
        final Collection<Scenario> scenariosToSearch;
        // With no environment in the example, the stored scenarios of every environment are
        // searched.
        if (example.environmentReference == null) {
            scenariosToSearch = scenariosMap.values();
        } else {
            scenariosToSearch = findScenarios(example.environmentReference.getLogicalIdentifier());
        }
        final LinkedList<Scenario> matchedScenarios = new LinkedList<Scenario>();
        for (final Scenario scenario: scenariosToSearch) {
            // A null field in the example matches anything.
            final boolean nameMatch = example.name == null || StringUtils.equals(example.name, scenario.getName());
            final boolean ownerMatch = example.owner == null || StringUtils.equals(example.owner, scenario.getOwner());
            // getStatus is only called when the example gives a status, so only then must the
            // scenario's status be non-null.
            final boolean statusMatch = example.status == null || example.status == scenario.getStatus().convert();
            if (nameMatch && ownerMatch && statusMatch) {
                matchedScenarios.add(scenario);
            }
        }
        return matchedScenarios;
    }

    @Override
    public void deleteScenario(final ScenarioId scenarioId) {
        // Only the id is needed to delete, so the other fields stay null.
        final JpaScenario jpaScenario = new JpaScenario(null, null, null, null, null, null);
        jpaScenario.id = scenarioId.id;
        final boolean success = manager.delete(jpaScenario);
        // If the database delete reports failure, the map and the dashboard keep the scenario.
        if (success) {
            scenariosMap.remove(scenarioId);
            dashboardService.deleteScenario(scenarioId);
        }
    }

    private Scenario createScenarioData(final JpaScenario jpaScenario) throws InvalidObjectException {
        final String scenarioData = jpaScenario.scenario;
        final Scenario scenario = (Scenario) SERIALISATION_HELPER.getFromXML(scenarioData);
        // The entity id takes precedence over any id inside the XML.
        scenario.setId(jpaScenario.id);
        return scenario;
    }

    private JpaScenario createJpaScenario(final EnvironmentId environmentId, final Scenario scenario) {
        final String serialisedScenario = SERIALISATION_HELPER.getXML(scenario);
        // The domain id and environment name are stored so that the deletes by domain and by
        // environment can find the rows.
        return new JpaScenario(environmentId.domainId.id, environmentId.name, scenario.getName(), scenario.getOwner(), serialisedScenario, "2");
    }

    @Override
    public void environmentAdded(final Domain domain, final Environment env) {
    }

    @Override
    public void domainAdded(final Domain domain) {
    }

    @Override
    public DomainInUseResponse isDomainInUse(final Domain domain) {
        // Scenarios never block deleting a domain; they are deleted along with it.
        return DomainNotInUseResponse.INSTANCE;
    }

    @Override
    public void domainDeleted(final Domain domain) {
        final Long domainId = domain.getId();
        if (domainId != null) {
            // Rows are deleted first, then the map entries with the same domain id. The dashboard
            // is not touched here.
            manager.deleteByDomainId(domainId);
            scenariosMap.keySet().removeIf(id -> domainId.equals(id.environmentId.domainId.id));
        } else {
            // Not expecting this but never know.
            logger.warning("Informed about a domain being deleted with a null ID: " + domain + " not deleting any scenarios");
        }
    }

    @Override
    public void environmentDeleted(final Domain domain, final Environment env) {
        final Long domainId = domain.getId();
        if (domainId != null) {
            manager.deleteByDomainIdAndEnvName(domain.getId(), env.getName());
            // Entries must match both the domain id and the environment name. StringUtils.equals
            // treats two null names as equal.
            scenariosMap.keySet().removeIf(id -> domainId.equals(id.environmentId.domainId.id)
                    && StringUtils.equals(env.getName(), id.environmentId.name));
        } else {
            // Not expecting this but never know.
            logger.warning("Informed about a environment being deleted with a null domain ID: " + domain + " not deleting any scenarios");
        }
    }

}
