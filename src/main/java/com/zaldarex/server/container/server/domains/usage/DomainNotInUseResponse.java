/*
 * Shared not-in-use answer carrying no message and no environments.
 */
package com.zaldarex.server.container.server.domains.usage;

public final class DomainNotInUseResponse extends AbstractDomainInUseResponse {

	/**
	 * The private constructor makes this the only instance.
	 */
	public static final DomainNotInUseResponse INSTANCE = new DomainNotInUseResponse();

	private DomainNotInUseResponse() {
		super(false, null);
	}
}
