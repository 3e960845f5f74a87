/*
 * Unchecked exception that Spring turns into an HTTP 400 Bad Request response when it leaves a
 * request handler, with or without a message.
 */
package com.zaldarex.server.container.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class InvalidDataException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidDataException() {
    }

    public InvalidDataException(String message) {
        super(message);
    }

}
