package com.zaldarex.server.container.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * A request named a domain or environment that does not exist.
 */
@ResponseStatus(HttpStatus.NOT_FOUND)
public class DomainOrEnvironmentNotFoundRestException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is taken as given, so the caller names the domain or environment.
	 */
	public DomainOrEnvironmentNotFoundRestException(final String message) {
		super(message);
	}
}
