package com.zaldarex.server.vie.server;

/**
 * The published zip is no valid project: its metadata is missing or wrong.
 */
public class InvalidProjectPublishContentsException extends UnableToPublishProjectException {

	/**
	 * Fixed, as this subclass adds no serialized state of its own.
	 */
	private static final long serialVersionUID = 1L;

	public InvalidProjectPublishContentsException(final String message) {
		super(message);
	}
}
