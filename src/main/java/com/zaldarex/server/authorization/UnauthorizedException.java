package com.zaldarex.server.authorization;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The request came without a valid security token, or lacks the permission it needs.
 */
@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class UnauthorizedException extends RuntimeException {

	/**
	 * Fixed serialization version; Spring maps this exception to an HTTP 401 response.
	 */
	private static final long serialVersionUID = 1L;
}
