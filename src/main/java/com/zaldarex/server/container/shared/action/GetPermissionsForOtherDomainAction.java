/*
 * Requests permissions for the domain whose DomainId is passed to the BaseUserAction constructor.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainId;

public class GetPermissionsForOtherDomainAction extends BaseUserAction<GetPermissionsForOtherDomainResult> {

    GetPermissionsForOtherDomainAction() {
    }
    
    public GetPermissionsForOtherDomainAction(DomainId domainId) {
        super(domainId);
    }

    @Override
    public String toString() {
        // Fixed text that includes neither the domain nor any other inherited state.
        return "GetPermissionsForOtherDomainAction []";
    }
    
    
}
