package com.zaldarex.vie.comms.util;

/**
 * Thrown when a message body is not a valid serialised object of the comms models.
 */
public class InvalidObjectException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor, so every instance carries both a message and a cause.
	 */
	public InvalidObjectException(String message, Throwable cause) {
		super(message, cause);
	}
} // InvalidObjectException
