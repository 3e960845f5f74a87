/*
 * Lists the OSLC stub definition references for an environment, narrowed by whichever selector the
 * action carries: a component, an operation or a database. It resolves the EnvironmentReference
 * through DomainService, builds a domain-specific base URI and obtains the AutomationPlanService
 * for that domain. It then calls the finder that matches the first selector that is set. An action
 * with no selector gets an empty list instead of an error.
 */
package com.zaldarex.server.oslc.server.dispatch.handlers;

import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.oslc.server.automation.DomainNotFoundException;
import com.zaldarex.server.oslc.server.automation.plan.AutomationPlanService;
import com.zaldarex.server.oslc.server.automation.plan.AutomationPlanServiceFactory;
import com.zaldarex.server.oslc.server.rest.automation.AutomationPlanController;
import com.zaldarex.server.oslc.shared.action.GetOslcStubDefinitionsAction;
import com.zaldarex.server.oslc.shared.action.GetOslcStubDefinitionsResult;
import com.zaldarex.server.oslc.shared.datamodel.OslcStubDefinitionReference;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetOslcStubDefinitionsHandler extends
        BaseHandler<GetOslcStubDefinitionsAction, GetOslcStubDefinitionsResult> {
    private final DomainService domainService;
    private final AutomationPlanServiceFactory automationPlanServiceFactory;
    private final AutomationPlanController automationPlanController;

    public GetOslcStubDefinitionsHandler(DomainService domainService,
            AutomationPlanServiceFactory automationPlanServiceFactory,
            AutomationPlanController automationPlanController) {
        this.domainService = domainService;
        this.automationPlanServiceFactory = automationPlanServiceFactory;
        this.automationPlanController = automationPlanController;
    }

    @Override
    public GetOslcStubDefinitionsResult execute(GetOslcStubDefinitionsAction action, ExecutionContext context)
            throws DispatchException {
        // The resolved reference is passed to every finder, and its domain id selects the service
        // below.
        EnvironmentReference environmentReference = domainService.getEnvironmentReference(action.environmentId);

        // The base URI is built from the action's own domain id, while the service lookup below
        // uses the domain of the resolved environment reference.
        String baseURI = automationPlanController.createDomainSpecificBaseURI(String.valueOf(action.environmentId.domainId.id));

        final AutomationPlanService automationPlanService;
        try {
            automationPlanService = automationPlanServiceFactory.getService(baseURI,
                    String.valueOf(environmentReference.domain.id));
            List<OslcStubDefinitionReference> oslcStubDefinitionReferences;
            // The selectors are tested in a fixed order: component, then operation, then database.
            // If an action sets both a component and a database, only the component name is used.
            if (action.component != null) {
                oslcStubDefinitionReferences = automationPlanService.findOslcStubDefinitionReferences(
                        environmentReference, action.component.getName());
            } else if (action.operation != null) {
                // An operation is located by its parent component's name together with its own
                // name.
                oslcStubDefinitionReferences = automationPlanService.findOslcStubDefinitionReferences(
                        environmentReference, action.operation.getComponent().getName(), action.operation.getName());
            } else if (action.database != null) {
                // A database is located by its component's name and its own name, through a
                // database-specific finder.
                WireComponent component = action.database.getComponent();
                oslcStubDefinitionReferences = automationPlanService.findOslcDatabaseStubDefinitionReferences(
                        environmentReference, component.getName(), action.database.getName());
            } else {
                // No selector yields an empty list, so the client receives an empty result rather
                // than a failure.
                oslcStubDefinitionReferences = new ArrayList<OslcStubDefinitionReference>(0);
            }
            return new GetOslcStubDefinitionsResult(oslcStubDefinitionReferences);
        } catch (DomainNotFoundException e) {
            throw new ServerSideException(e);
        }
    }
}
