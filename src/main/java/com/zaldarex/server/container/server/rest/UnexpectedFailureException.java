package com.zaldarex.server.container.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * A request failed on the server in a way the client cannot mend.
 */
@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
public class UnexpectedFailureException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Spring answers with HTTP status 500 when this propagates out of a handler, because of the
	 * annotation on the class.
	 */
	public UnexpectedFailureException(final String message) {
		super(message);
	}
}
