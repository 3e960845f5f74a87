/*
 * Exception that Spring answers with the METHOD_FAILURE status, carrying the caller's message,
 * when a request cannot be carried out.
 */
package com.zaldarex.server.container.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * A request could not be carried out.
 */
@ResponseStatus(HttpStatus.METHOD_FAILURE)
public class MethodFailureException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MethodFailureException(final String message) {
		super(message);
	}
}
