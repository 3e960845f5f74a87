/*
 * Asks for the environments of the domain held in domainId.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainId;

public class GetEnvironmentsAction extends BaseAction<GetEnvironmentsResult> {
    /**
     * Public and written directly by the constructor, with no getter.
     */
    public DomainId domainId;

    GetEnvironmentsAction() {}

    public GetEnvironmentsAction(DomainId domainId) {
        this.domainId = domainId;
    }
}
