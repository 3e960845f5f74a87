/*
 * Requests the permissions for the domain whose DomainId is passed to the BaseUserAction
 * constructor.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainId;

public class GetDomainPermissionsAction extends BaseUserAction<GetDomainPermissionsResult> {

    GetDomainPermissionsAction() {}

    public GetDomainPermissionsAction(DomainId domainId) {
        super(domainId);
    }
}
