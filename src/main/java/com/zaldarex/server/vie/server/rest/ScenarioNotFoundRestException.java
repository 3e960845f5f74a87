/*
 * Unchecked exception that Spring MVC reports as 404 Not Found when a handler throws it.
 */
package com.zaldarex.server.vie.server.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class ScenarioNotFoundRestException extends RuntimeException {

    private static final long serialVersionUID = 1L;

}
