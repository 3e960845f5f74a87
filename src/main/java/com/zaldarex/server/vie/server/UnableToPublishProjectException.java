package com.zaldarex.server.vie.server;

/**
 * A project could not be published.
 */
public class UnableToPublishProjectException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception; the message is the only detail it carries.
	 */
	public UnableToPublishProjectException(final String message) {
		super(message);
	}
}
