/*
 * A runtime exception carrying a message, which Spring answers with HTTP 417 Expectation Failed
 * when it escapes a handler.
 */
package com.zaldarex.server.vie.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.EXPECTATION_FAILED)
public class NoAgentsAvailableRestException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoAgentsAvailableRestException(final String message) {
        super(message);
    }
}
