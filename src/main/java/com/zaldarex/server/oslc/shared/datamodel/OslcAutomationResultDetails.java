/*
 * Describes one automation result, filled by one of two constructors. The first is for a scenario
 * run and sets scenarioId. The second is for a stub run and sets component, operation, database
 * flag and version. Fields a constructor does not set keep null, 0 or false.
 */
package com.zaldarex.server.oslc.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.vie.shared.agent.AgentResultId;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

/**
 * An automation result: the run of a scenario, or of a stub on an operation or a database.
 */
public class OslcAutomationResultDetails implements IsSerializable {

    public String uri;
    public long scenarioId;
    public String name;
    public String componentName;
    public String operationName;
    public boolean isDatabase;
    public String version;
    public AgentResultId resultId;
    public WireStubState status;

    /**
     * No-argument constructor for GWT-RPC deserialization.
     */
    @SuppressWarnings("unused")
    OslcAutomationResultDetails() {
    }

    public OslcAutomationResultDetails(String uri, long scenarioId, String name, AgentResultId resultId,
            WireStubState status) {
        this.uri = uri;
        this.scenarioId = scenarioId;
        this.name = name;
        this.resultId = resultId;
        this.status = status;
    }

    public OslcAutomationResultDetails(String uri, String name, String componentName, String operationName,
            boolean isDatabase, String version, AgentResultId resultId, WireStubState status) {
        this.uri = uri;
        this.name = name;
        this.componentName = componentName;
        this.operationName = operationName;
        this.isDatabase = isDatabase;
        this.version = version;
        this.resultId = resultId;
        this.status = status;
    }
}
