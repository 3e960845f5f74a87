/*
 * Checked exception for failures on the server; Spring's ResponseStatus annotation turns it into
 * an HTTP 500 response when it leaves a handler.
 */
package com.zaldarex.server.library.server;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Storing or reading artifacts failed on the server.
 *
 */
@ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
public final class InternalServerException extends Exception {

    private static final long serialVersionUID = 1L;

    public InternalServerException(String msg) {
        super(msg);
    }
}
