/*
 * Checked exception raised when an id token cannot be parsed. It keeps the offending token, which
 * may be null, and sets no message.
 */
package com.zaldarex.server.oslc.server.automation.id;

public class InvalidIdTokenException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String token;

    public InvalidIdTokenException(final String token) {

        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
