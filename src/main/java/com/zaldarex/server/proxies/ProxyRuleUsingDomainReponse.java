/*
 * Domain-in-use answer reporting that proxy rules still refer to the domain, with a localized
 * message and the environments those rules name.
 */
package com.zaldarex.server.proxies;

import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.usage.AbstractDomainInUseResponse;
import com.zaldarex.server.proxies.server.nls.NLSResources;

import java.util.Collection;

public class ProxyRuleUsingDomainReponse extends AbstractDomainInUseResponse {

    public ProxyRuleUsingDomainReponse(Collection<Environment> inUseEnvs) {
        super(true, NLSResources.getInstance().get("ProxyRuleUsingDomainReponse_domainContainsRules"), inUseEnvs);
    }

}
