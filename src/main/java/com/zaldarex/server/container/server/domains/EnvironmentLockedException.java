package com.zaldarex.server.container.server.domains;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;

/**
 * Thrown when an environment is locked by another user than the one asking.
 */
public class EnvironmentLockedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EnvironmentLockedException(final Domain domain, final Environment environment) {
		// The environment may be null. The message then names a null holder instead of failing.
		super("Environment '" + environment + "' in domain '" + domain + "' is locked by "
				+ (environment == null ? null : environment.getLockedBy()));
	}
}
