package com.zaldarex.server.vie.server;

/**
 * A project could not be deleted or overwritten, because stubs of it run or would be lost.
 */
public class UnableToDeleteProjectException extends UnableToPublishProjectException {

	/**
	 * Callers that catch the publish failure also catch this one.
	 */
	private static final long serialVersionUID = 1L;

	public UnableToDeleteProjectException(final String message) {
		super(message);
	}
}
