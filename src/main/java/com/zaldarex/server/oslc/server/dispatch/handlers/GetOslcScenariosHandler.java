/*
 * Lists the OSLC scenario references for an environment. It builds a domain-specific base URI with
 * AutomationPlanController, obtains the AutomationPlanService for that URI and domain, and asks
 * the service for the scenarios of action.environment.
 */
package com.zaldarex.server.oslc.server.dispatch.handlers;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.oslc.server.automation.DomainNotFoundException;
import com.zaldarex.server.oslc.server.automation.plan.AutomationPlanService;
import com.zaldarex.server.oslc.server.automation.plan.AutomationPlanServiceFactory;
import com.zaldarex.server.oslc.server.rest.automation.AutomationPlanController;
import com.zaldarex.server.oslc.shared.action.GetOslcScenariosAction;
import com.zaldarex.server.oslc.shared.action.GetOslcScenariosResult;
import com.zaldarex.server.oslc.shared.datamodel.OslcScenarioReference;

import java.util.List;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

public class GetOslcScenariosHandler extends BaseHandler<GetOslcScenariosAction, GetOslcScenariosResult> {

    private final AutomationPlanServiceFactory automationPlanServiceFactory;
    private final AutomationPlanController automationPlanController;

    public GetOslcScenariosHandler(AutomationPlanServiceFactory automationPlanServiceFactory,
            AutomationPlanController automationPlanController) {
        this.automationPlanServiceFactory = automationPlanServiceFactory;
        this.automationPlanController = automationPlanController;
    }

    @Override
    public GetOslcScenariosResult execute(GetOslcScenariosAction action, ExecutionContext context)
            throws DispatchException {
        // The domain id is converted to a string twice, here and in the service lookup, and both
        // conversions must produce the same value. For example, id 3 gives "3" in both places.
        String baseURI = automationPlanController.createDomainSpecificBaseURI(String.valueOf(action.environment.domain.id));
        final AutomationPlanService automationPlanService;
        try {
            // The try also covers the lookup below, so a DomainNotFoundException from either call
            // is wrapped.
            automationPlanService = automationPlanServiceFactory.getService(baseURI, String.valueOf(action.environment.domain.id));

            List<OslcScenarioReference> scenarios = automationPlanService.findOslcScenarioReferences(action.environment);
            return new GetOslcScenariosResult(scenarios);

        } catch (DomainNotFoundException e) {
            // The cause is kept so the missing domain stays visible to whoever reads the
            // exception.
            throw new ServerSideException(e);
        }

    }

}
