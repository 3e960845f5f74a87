package com.zaldarex.server.container.server.security.util.password;

/**
 * An encrypted password could not be decrypted: it is damaged, or was encrypted with another key.
 */
public class InvalidPasswordException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The cause is null when the data is too short to hold an IV.
	 */
	public InvalidPasswordException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
