package com.zaldarex.server.container.server.domains.usage;

import com.zaldarex.server.container.server.datamodel.Environment;

import java.util.Collection;

/**
 * A {@link com.zaldarex.server.container.server.domains.DomainServiceListener}'s answer to whether a domain may be
 * deleted: in use or not, why, and the environments concerned.
 */
public interface DomainInUseResponse {

	/**
	 * True keeps the domain from being deleted.
	 */
	boolean isInUse();

	/**
	 * Why the domain is in use; null when it is not.
	 */
	String getMessage();

	Collection<Environment> getEnvironments();
}
