package com.zaldarex.server.library.server;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The contents of the supplied artifacts zip file are not valid.
 *
 */
@ResponseStatus(value = HttpStatus.UNPROCESSABLE_ENTITY)
public final class InvalidArtifactZipException extends Exception {

    /**
     * Exception is Serializable, and a fixed ID keeps the serialized form stable across recompiles
     * of this class.
     */
    private static final long serialVersionUID = 1L;

    public InvalidArtifactZipException() {
        super();
    }

    public InvalidArtifactZipException(String msg) {
        super(msg);
    }
}
