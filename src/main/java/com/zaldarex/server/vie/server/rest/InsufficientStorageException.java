/*
 * A runtime exception that Spring answers with HTTP 507 Insufficient Storage when it escapes a
 * handler.
 */
package com.zaldarex.server.vie.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.INSUFFICIENT_STORAGE)
public class InsufficientStorageException extends RuntimeException {

  private static final long serialVersionUID = 1L;

}
