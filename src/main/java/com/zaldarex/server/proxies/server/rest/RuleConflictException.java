/*
 * Unchecked exception with no message that Spring turns into an HTTP 409 Conflict response when
 * thrown from a handler.
 */
package com.zaldarex.server.proxies.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.CONFLICT)
public class RuleConflictException extends RuntimeException {

    private static final long serialVersionUID = 1L;

}
