/*
 * Signals that a named domain does not exist. It is built from either a domain object or an id,
 * and the message names whichever was given. Only the first form keeps the domain for callers.
 */
package com.zaldarex.server.container.server.domains.landscape;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.shared.datamodel.DomainId;

public class DomainNotFoundException extends DomainOrEnvironmentNotFoundException {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so a serialized exception carries the message but not the domain.
	 */
	private final transient Domain domain;

	public DomainNotFoundException(final Domain domain) {
		super("Domain not found: " + domain);
		this.domain = domain;
	}

	public DomainNotFoundException(final DomainId domainId) {
		// A null id gives a message ending in null instead of failing.
		super("Domain not found: " + (domainId == null ? null : domainId.id));
		this.domain = null;
	}

	/**
	 * @return the domain that was named, or null when it was named by id
	 */
	public Domain getDomain() {
		return domain;
	}
}
