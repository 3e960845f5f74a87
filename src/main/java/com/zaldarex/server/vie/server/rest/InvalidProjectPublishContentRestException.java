/*
 * A runtime exception whose message is kept. When it escapes a handler, Spring answers with HTTP
 * 400. It is also tagged with the MISMATCHED_STUBS sub-status through ResponseSubStatus.
 */
package com.zaldarex.server.vie.server.rest;

import com.zaldarex.server.container.server.rest.ResponseSubStatus;
import com.zaldarex.server.container.server.rest.SubStatus;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
@ResponseSubStatus( SubStatus.MISMATCHED_STUBS )
public class InvalidProjectPublishContentRestException extends RuntimeException {

	private static final long serialVersionUID = -5540975461346341746L;

	public InvalidProjectPublishContentRestException( final String message ) {
		super( message );
	}
}
