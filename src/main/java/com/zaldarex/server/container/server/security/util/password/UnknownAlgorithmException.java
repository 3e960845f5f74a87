package com.zaldarex.server.container.server.security.util.password;

/**
 * An encrypted password names an algorithm that is not known here, or the Java runtime lacks the algorithm.
 */
public class UnknownAlgorithmException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The cause is null when the text lacks the known prefix.
	 */
	public UnknownAlgorithmException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
