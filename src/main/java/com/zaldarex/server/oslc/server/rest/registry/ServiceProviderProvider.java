package com.zaldarex.server.oslc.server.rest.registry;

/**
 * Makes OSLC service providers and keeps them registered in the registry it is given.
 */
public interface ServiceProviderProvider {

    /**
     * Hands over the registry the providers are registered in; any failure of that setup is thrown
     * on to the caller.
     */
    void setOslcRegistry(OSLCRegistry registry) throws Exception;
}
