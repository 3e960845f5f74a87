/*
 * Works out which stub instances a scenario needs by walking dashboards, components and
 * operations. The constructor first indexes the scenario's stub configurations as a map from
 * project identifier to a set of stub task UUIDs. Visiting then checks each component's or
 * operation's stub links against that index. On the first match, it adds every instance of every
 * stub definition linked from that element. Construct the visitor with the scenario, run the
 * visit, then read the collected instances from getStubInstances.
 */
package com.zaldarex.server.vie.server.scenarios;

import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.Scenario;
import com.zaldarex.server.vie.server.model.vie1.StubConfiguration;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Figures out what stubs need to be active for a Scenario to
 * be run.
 */
public class StubsForScenarioOperationsVisitor extends Vie1Switch<Boolean> {
    /**
     * Every case method returns this value, so the Boolean result carries no information; the
     * output is the collected set.
     */
    private final static Boolean DONE = Boolean.TRUE;

    /**
     * A set, so an instance reached from several components or operations is kept once, according
     * to StubInstance equality.
     */
    private final Set<StubInstance> stubInstances;
    /**
     * Keyed by project, so a UUID matches only within the same project: "a" configured under P
     * does not match a definition "a" under Q.
     */
    private final Map<String, Set<String>> projectIdToStubUUIDMap = new HashMap<>();

    public StubsForScenarioOperationsVisitor(Scenario scenario) {
        stubInstances = new HashSet<StubInstance>();
        final List<StubConfiguration> stubConfigurations = scenario.getStubConfigurations();
        for(StubConfiguration stubConfiguration : stubConfigurations) {
            String uniqueProjectIdentifier = stubConfiguration.getUniqueProjectIdentifier();
            String uuid = stubConfiguration.getTask().getUuid();

            // Get-or-create: repeated project identifiers share one set, and repeated UUIDs
            // collapse.
            Set<String> uuidList = projectIdToStubUUIDMap.get(uniqueProjectIdentifier);
            if(uuidList == null) {
                uuidList = new HashSet<>();
                projectIdToStubUUIDMap.put(uniqueProjectIdentifier, uuidList);
            }
            uuidList.add(uuid);
        }
    }

    /**
     * Returns the live field rather than a copy, so later visits add to what callers already hold.
     */
    public Collection<StubInstance> getStubInstances() {
        return stubInstances;
    }

    @Override
    public Boolean caseDashboard(Dashboard dashboard) {
        final List<Component> components = dashboard.getComponents();
        for(Component component : components) {
            caseComponent(component);
        }
        return DONE;
    }

    @Override
    public Boolean caseComponent(Component component) {
        final List<StubLink> stubLinks = component.getStubLinks();
        for(StubLink stubLink : stubLinks) {
            // A match on any component link adds instances for all of that component's links and
            // returns at once, so its operations are not visited.
            if(processStubLink(component, stubLink)) {
                return DONE;
            }
        }
        final List<Operation> operations = component.getOperations();
        for(Operation operation : operations) {
            doSwitch(operation);
        }
        return DONE;
    }

    @Override
    public Boolean caseOperation(Operation operation) {
        final List<StubLink> stubLinks = operation.getStubLinks();
        for(StubLink stubLink : stubLinks) {
            // Stops at the first match, because addAllInstances has already covered every link of
            // this operation.
            if(processStubLink(operation, stubLink)) {
                return DONE;
            }
        }
        return DONE;
    }

    /**
     * Returns true only if the definition's project has a configuration containing its UUID; a
     * project with no configurations yields a null lookup and no match.
     */
    private boolean processStubLink(Stubbable stubbable, StubLink stubLink) {
        final StubDefinition stubDefinition = stubLink.getStubDefinition();
        String uuid = stubDefinition.getUuid();
        String projectId = stubDefinition.getUniqueProjectIdentifier();

        Set<String> uuidsForProject = projectIdToStubUUIDMap.get(projectId);
        if(uuidsForProject != null && uuidsForProject.contains(uuid)) {
            addAllInstances(stubbable);
            return true;
        }
        return false;
    }

    /**
     * Adds instances from every link of the element, not only the link that matched.
     */
    private void addAllInstances(Stubbable stubbable) {
        final List<StubLink> stubLinks = stubbable.getStubLinks();
        for(StubLink stubLink : stubLinks) {
            final StubDefinition stubDefinition = stubLink.getStubDefinition();
            final List<StubInstance> instances = stubDefinition.getInstances();
            for(StubInstance stubInstance : instances) {
                stubInstances.add(stubInstance);
            }
        }
    }
}
