/*
 * Lists an automation plan by environment, id and name; isScenario separates scenario plans from
 * stub plans.
 */
package com.zaldarex.server.oslc.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;

public class OslcAutomationPlanReference implements IsSerializable {

    public EnvironmentId environmentId;
    public String id;
    public String name;
    public boolean isScenario;

    /**
     * No-argument constructor for GWT-RPC deserialization.
     */
    @SuppressWarnings("unused")
    OslcAutomationPlanReference() {
    }

    public OslcAutomationPlanReference(EnvironmentId environmentId, String id, String name, boolean isScenario) {
        this.environmentId = environmentId;
        this.id = id;
        this.name = name;
        this.isScenario = isScenario;
    }
}
