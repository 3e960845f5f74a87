/*
 * Unchecked exception that Spring maps to HTTP 409 Conflict when a handler throws it, carrying the
 * given cause text as its message.
 */
package com.zaldarex.server.vie.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.CONFLICT)
public class UnableToDeleteProjectRestException extends RuntimeException {

	private static final long serialVersionUID = 4528034030114747053L;

	public UnableToDeleteProjectRestException(String causeMessage) {
		super(causeMessage);
	}
	
}
