/*
 * Unchecked exception that Spring answers with HTTP 400 when a handler lets it escape, as for a
 * non-integer id.
 */
package com.zaldarex.server.examples.server.rest.phonebook;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Bad request exception.
 * 
 */
@ResponseStatus(value = HttpStatus.BAD_REQUEST)
public class BadRequestException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
