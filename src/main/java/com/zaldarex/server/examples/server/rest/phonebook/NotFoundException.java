/*
 * Unchecked exception that Spring answers with HTTP 404, thrown when a get, update or delete names
 * an unknown id.
 */
package com.zaldarex.server.examples.server.rest.phonebook;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * NotFoundException.
 * 
 */
@ResponseStatus(value = HttpStatus.NOT_FOUND)
public class NotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
