/*
 * Exception for an environment that cannot be found, naming the environment in the message it
 * hands to the domain-or-environment superclass.
 */
package com.zaldarex.server.container.server.domains.landscape;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;

public class EnvironmentNotFoundException extends DomainOrEnvironmentNotFoundException {

	private static final long serialVersionUID = 1L;

	public EnvironmentNotFoundException(final EnvironmentId environmentId) {
		// A null id gives a message ending in "null" rather than throwing.
		super("Environment not found: " + (environmentId == null ? null : environmentId.name));
	}
}
