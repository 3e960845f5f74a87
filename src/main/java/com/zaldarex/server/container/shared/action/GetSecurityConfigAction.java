/*
 * Request with no fields of its own, answered with a GetSecurityConfigResult and marked
 * IsSerializable.
 */
package com.zaldarex.server.container.shared.action;

import com.google.gwt.user.client.rpc.IsSerializable;

public class GetSecurityConfigAction extends BaseAction<GetSecurityConfigResult> implements IsSerializable {

    @Override
    public String toString() {
        // Reads currentUser and domainId, both inherited from BaseAction.
        return "GetSecurityConfigAction [currentUser=" + currentUser + ", domainId=" + domainId + "]";
    }
    
}
