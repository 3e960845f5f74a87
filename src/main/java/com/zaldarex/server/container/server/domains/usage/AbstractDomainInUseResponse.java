/*
 * Base for domain-in-use answers: subclasses pass the in-use flag, message and environments once,
 * and the getters return them unchanged.
 */
package com.zaldarex.server.container.server.domains.usage;

import com.zaldarex.server.container.server.datamodel.Environment;

import java.util.Collection;
import java.util.Collections;

public abstract class AbstractDomainInUseResponse implements DomainInUseResponse {

	private final boolean inUse;
	private final String message;
	private final Collection<Environment> environments;

	protected AbstractDomainInUseResponse(final boolean inUse, final String message) {
		// With no environments given, an empty list is used, so this path never leaves
		// getEnvironments null.
		this(inUse, message, Collections.<Environment> emptyList());
	}

	protected AbstractDomainInUseResponse(final boolean inUse, final String message, final Collection<Environment> environments) {
		this.inUse = inUse;
		this.message = message;
		// The collection is kept as passed, not copied, so later changes by the caller show
		// through getEnvironments.
		this.environments = environments;
	}

	@Override
	public boolean isInUse() {
		return inUse;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public Collection<Environment> getEnvironments() {
		return environments;
	}
}
