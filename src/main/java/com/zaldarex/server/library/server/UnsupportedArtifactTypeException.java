/*
 * A checked exception that Spring answers with HTTP 404 Not Found when a request handler lets it
 * escape, optionally carrying a message.
 */
package com.zaldarex.server.library.server;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.NOT_FOUND)
public final class UnsupportedArtifactTypeException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnsupportedArtifactTypeException() {
        super();
    }

    public UnsupportedArtifactTypeException(String msg) {
        super(msg);
    }
}
