/*
 * Returns one DomainReference as a dispatch Result.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainReference;

import net.customware.gwt.dispatch.shared.Result;

public class GetDefaultDomainResult implements Result {
    private DomainReference defaultDomain;

    /**
     * Public and leaves defaultDomain null, so getDefaultDomain returns null.
     */
    public GetDefaultDomainResult() {}

    public GetDefaultDomainResult(DomainReference defaultDomain) {
        this.defaultDomain = defaultDomain;
    }

    public DomainReference getDefaultDomain() {
        return defaultDomain;
    }
}
