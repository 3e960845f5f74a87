/*
 * Exception that makes a web request answer with HTTP 400 and a reason about an invalid cron
 * expression.
 */
package com.zaldarex.server.scheduling.server;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "Invalid Cron expression")
public class InvalidCronExpressionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

}
