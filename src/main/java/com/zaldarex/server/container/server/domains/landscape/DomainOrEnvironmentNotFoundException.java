package com.zaldarex.server.container.server.domains.landscape;

/**
 * A domain or environment that was named does not exist.
 */
public class DomainOrEnvironmentNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * A shared base, so both not-found cases can be caught in one clause.
	 */
	public DomainOrEnvironmentNotFoundException(final String message) {
		super(message);
	}
}
