/*
 * Exception that Spring answers with HTTP 404 when a request names an unknown domain, given either
 * by name or by id.
 */
package com.zaldarex.server.container.server.rest;

import com.zaldarex.server.container.shared.datamodel.DomainId;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * A request named a domain that does not exist.
 */
@ResponseStatus(HttpStatus.NOT_FOUND)
public class DomainNotFoundRestException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DomainNotFoundRestException(final String domainName) {
		super("Domain not found: " + domainName);
	}

	public DomainNotFoundRestException(final DomainId domainId) {
		// A null id gives a message ending in "null" rather than throwing.
		super("Domain not found: " + (domainId == null ? null : domainId.id));
	}
}
