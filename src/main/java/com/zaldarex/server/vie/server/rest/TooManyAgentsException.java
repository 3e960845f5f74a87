/*
 * Defines an unchecked exception with no message that Spring turns into HTTP 503 Service
 * Unavailable when it is thrown.
 */
package com.zaldarex.server.vie.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.SERVICE_UNAVAILABLE)
public class TooManyAgentsException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
