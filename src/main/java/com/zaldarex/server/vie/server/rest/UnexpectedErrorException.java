/*
 * Unchecked exception that Spring maps to HTTP 400 Bad Request when a handler throws it, built
 * either with or without message text.
 */
package com.zaldarex.server.vie.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class UnexpectedErrorException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnexpectedErrorException() {
        super();
    }

    public UnexpectedErrorException(String message) {
        super(message);
    }

}
