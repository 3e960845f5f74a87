/*
 * Contract for objects that carry a security token and a domain id, each readable and replaceable
 * through a getter and setter pair.
 */
package com.zaldarex.server.container.shared.security;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;

public interface HasSecurityContext {
    SecurityToken getSecurityToken();

    DomainId getDomainId();

    void setSecurityToken(SecurityToken securityToken);

    void setDomainId(DomainId domainId);
}
