/*
 * Lookup operations for OSLC automation plans and for the scenario and stub definition references
 * behind them. Plans come back as lyo AutomationPlan objects. The find...References methods return
 * shared datamodel references for one environment. getOslcAutomationPlanReference maps a parsed
 * UniqueId to a reference.
 */
package com.zaldarex.server.oslc.server.automation.plan;

import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.id.UniqueId;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanReference;
import com.zaldarex.server.oslc.shared.datamodel.OslcScenarioReference;
import com.zaldarex.server.oslc.shared.datamodel.OslcStubDefinitionReference;

import java.net.URISyntaxException;
import java.util.List;

import org.eclipse.lyo.oslc4j.automation.AutomationPlan;

public interface AutomationPlanService {

    public AutomationPlan get(String projectAreaName) throws URISyntaxException, InvalidIdTokenException;

    /**
     * Both plan lookups may fail with URISyntaxException or InvalidIdTokenException, the same
     * checked failures Transformer declares, and pass them on to the caller.
     */
    public List<AutomationPlan> find(String stubUrl) throws URISyntaxException, InvalidIdTokenException;

    public List<OslcScenarioReference> findOslcScenarioReferences(EnvironmentReference environmentReference);

    public List<OslcStubDefinitionReference> findOslcStubDefinitionReferences(
            EnvironmentReference environmentReference, String environmentName, String stubDefOid);

    public List<OslcStubDefinitionReference> findOslcStubDefinitionReferences(
            EnvironmentReference environmentReference, String environmentName);

    public List<OslcStubDefinitionReference>
        findOslcDatabaseStubDefinitionReferences(EnvironmentReference environmentReference,
                                                 String environmentName, String databaseStubDefOid);

    /**
     * This takes an already parsed UniqueId, so a raw token must first go through UniqueId.from,
     * which can return null for an unknown prefix.
     */
    public OslcAutomationPlanReference getOslcAutomationPlanReference(UniqueId id);
}
