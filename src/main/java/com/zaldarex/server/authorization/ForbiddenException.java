package com.zaldarex.server.authorization;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The user is known but lacks the permission the request needs.
 */
@ResponseStatus(HttpStatus.FORBIDDEN)
public class ForbiddenException extends RuntimeException {

	/**
	 * Fixed serialization version; Spring maps this exception to an HTTP 403 response.
	 */
	private static final long serialVersionUID = 1L;
}
