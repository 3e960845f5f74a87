/*
 * Generic contract that converts an input resource into an output form relative to a base URL. It
 * may fail on a bad URI or an invalid id token.
 */
package com.zaldarex.server.oslc.server.automation;

import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;

import java.net.URISyntaxException;

public interface Transformer<In, Out> {

    Out transform(final String baseURL, In resource)
        throws URISyntaxException, InvalidIdTokenException;

}
