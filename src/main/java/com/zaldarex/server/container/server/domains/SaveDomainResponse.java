package com.zaldarex.server.container.server.domains;

import com.zaldarex.server.container.server.datamodel.Domain;

/**
 * The outcome of adding a domain: the stored domain, or no domain when it could not be added.
 */
public class SaveDomainResponse {

	private final Domain domain;

	public SaveDomainResponse(final Domain domain) {
		this.domain = domain;
	}

	/**
	 * False when the name was blank or taken, or the domain to change was not found.
	 */
	public boolean isSuccess() {
		return domain != null;
	}

	public Domain getDomain() {
		return domain;
	}
}
