/*
 * Value object whose equality covers both environment and id, so equal ids in different
 * environments stay distinct.
 */
package com.zaldarex.server.oslc.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;

/**
 * Identifies an automation plan (a stub or a scenario) in an environment by its unique id.
 */
public class OslcAutomationPlanId implements IsSerializable {

    public EnvironmentId environmentId;
    public String id;

    public OslcAutomationPlanId() {
    }

    @Override
    public int hashCode() {
        // Multiplying by 31 makes field order matter; null fields count as 0, consistent with
        // equals treating two nulls as equal.
        return 31 * ((environmentId == null) ? 0 : environmentId.hashCode()) + ((id == null) ? 0 : id.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        // Also rejects null and admits subclasses.
        if (!(obj instanceof OslcAutomationPlanId)) {
            return false;
        }
        OslcAutomationPlanId other = (OslcAutomationPlanId) obj;
        return (environmentId == null ? other.environmentId == null : environmentId.equals(other.environmentId))
                && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public String toString() {
        return "OslcAutomationPlanId [environmentId=" + environmentId + ", id=" + id + "]";
    }
}
