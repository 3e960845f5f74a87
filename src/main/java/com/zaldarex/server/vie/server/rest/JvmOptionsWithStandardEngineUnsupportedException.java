/*
 * A runtime exception carrying a message, which Spring answers with HTTP 400 Bad Request when it
 * escapes a handler.
 */
package com.zaldarex.server.vie.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class JvmOptionsWithStandardEngineUnsupportedException extends RuntimeException {

    public JvmOptionsWithStandardEngineUnsupportedException( final String message ) {
        super( message );
    }

}
