/*
 * A runtime exception carrying a message, which Spring answers with HTTP 412 Precondition Failed
 * when it escapes a handler.
 */
package com.zaldarex.server.vie.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus( HttpStatus.PRECONDITION_FAILED )
public class NoAgentAvailableException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NoAgentAvailableException(final String message) {
		super(message);
	}

}
