/*
 * Searches a Dashboard depth first for the StubInstance whose UUID equals the id given at
 * construction, returning the first match or null. doSwitch routes each object to its case method.
 * The dashboard visits its components, and a component visits its own stub links before its
 * operations. Each operation visits its stub links, a link goes to its stub definition, and the
 * definition checks its instances. Every level stops at the first non-null result.
 */
package com.zaldarex.server.vie.server.dashboard;

import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Dashboard;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubInstance;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;

import java.util.List;

public class LocateStubInstanceVisitor extends Vie1Switch<StubInstance> {

    private final String stubInstanceId;

    public LocateStubInstanceVisitor(final String stubInstanceId) {
        this.stubInstanceId = stubInstanceId;
    }

    @Override
    public StubInstance caseDashboard(final Dashboard dashboard) {
        final List<Component> components = dashboard.getComponents();

        for (final Component component : components) {
            final StubInstance instance = doSwitch(component);
            if (instance != null) {
                return instance;
            }
        }

        return null;
    }

    @Override
    public StubInstance caseStubDefinition(final StubDefinition stubDefinition) {
        final List<StubInstance> instances = stubDefinition.getInstances();

        for (final StubInstance stubInstance : instances) {
            // Each instance goes back through doSwitch to caseStubInstance, where the UUID is
            // compared.
            final StubInstance instance = doSwitch(stubInstance);
            if (instance != null) {
                return instance;
            }
        }

        return null;
    }

    @Override
    public StubInstance caseComponent(final Component component) {
        final List<Operation> operations = component.getOperations();
        final List<StubLink> stubLinks = component.getStubLinks();

        for (final StubLink stubLink : stubLinks) {
            final StubInstance instance = doSwitch(stubLink);
            if (instance != null) {
                return instance;
            }
        }

        for (final Operation operation : operations) {
            final StubInstance instance = doSwitch(operation);
            if (instance != null) {
                return instance;
            }
        }
        return null;
    }

    @Override
    public StubInstance caseOperation(final Operation operation) {
        final List<StubLink> links = operation.getStubLinks();

        for (final StubLink stubLink : links) {
            final StubInstance instance = doSwitch(stubLink);
            if (instance != null) {
                return instance;
            }
        }

        return null;
    }

    @Override
    public StubInstance caseStubInstance(final StubInstance stubInstance) {
        // The stored id is the receiver of equals, so an instance with a null UUID simply fails to
        // match.
        if(stubInstanceId.equals(stubInstance.getStubInstanceUUID())) {
            return stubInstance;
        }

        return null;
    }

    @Override
    public StubInstance caseStubLink(final StubLink stubLink) {
        // A definition reached through several links is searched again each time it is reached.
        final StubDefinition defintion = stubLink.getStubDefinition();

        return doSwitch(defintion);
    }
}
