/*
 * Defines the unchecked exception that Spring turns into HTTP 412 Precondition Failed, with a
 * fixed message saying the stub instance was not found.
 */
package com.zaldarex.server.vie.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.PRECONDITION_FAILED)
public class StubInstanceNotFoundException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	public StubInstanceNotFoundException() {
		super("Stub instance not found");
	}

}
