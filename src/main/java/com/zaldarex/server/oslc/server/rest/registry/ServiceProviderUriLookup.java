package com.zaldarex.server.oslc.server.rest.registry;

import com.zaldarex.server.container.shared.datamodel.DomainId;

import java.net.URI;

/**
 * Maps a domain to the URI of its OSLC service provider.
 */
public interface ServiceProviderUriLookup {

    /**
     * @return the URI of the domain's service provider, null if it has none
     */
    URI getServiceProviderUri(DomainId domainId);
}
