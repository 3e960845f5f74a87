/*
 * Spring resource converter that leaves out the Content-Length header, so resource bodies are sent
 * without first asking the resource for its length.
 */
package com.zaldarex.server.proxies.server.rest.converter;

import java.io.IOException;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.converter.ResourceHttpMessageConverter;

public class ChunkedResourceHttpMessageConverter extends ResourceHttpMessageConverter {
    /**
     * Returning null means no Content-Length header is set, so the length of the resource is never
     * requested.
     */
    @Override
	protected Long getContentLength(Resource resource, MediaType contentType)
            throws IOException {
        return null; // this makes the ResourceHttpMessageConverter use chunked transfer encoding
    }

}
