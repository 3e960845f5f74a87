/*
 * Unchecked exception that Spring answers with HTTP 507; adding to a phonebook that already holds
 * 100 entries throws it.
 */
package com.zaldarex.server.examples.server.rest.phonebook;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Insufficent Storage Exception.
 * 
 */
@ResponseStatus(value = HttpStatus.INSUFFICIENT_STORAGE)
public class InsufficentStorageException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
