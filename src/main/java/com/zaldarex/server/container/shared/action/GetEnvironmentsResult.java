/*
 * Returns a set of EnvironmentReference objects as a dispatch Result.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;

import java.util.Set;

import net.customware.gwt.dispatch.shared.Result;

public class GetEnvironmentsResult implements Result {
    /**
     * Public field, read directly, null after the no-argument constructor.
     */
    public Set<EnvironmentReference> environments;

    GetEnvironmentsResult() {}

    public GetEnvironmentsResult(Set<EnvironmentReference> environments) {
        this.environments = environments;
    }
}
