package com.zaldarex.server.library.server;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The request, or the artifacts metadata it carries, is not valid.
 *
 */
@ResponseStatus(value = HttpStatus.BAD_REQUEST)
public final class InvalidRequestException extends Exception {

    /**
     * A fixed id keeps serialized instances readable after this class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only a message is kept; Spring answers with status 400 when this escapes a web handler.
     */
    public InvalidRequestException(String msg) {
        super(msg);
    }
}
