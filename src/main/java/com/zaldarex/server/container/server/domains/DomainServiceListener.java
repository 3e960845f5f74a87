package com.zaldarex.server.container.server.domains;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;

/**
 * Told by the {@link DomainService} of each domain and environment added or deleted, and asked before a domain is
 * deleted whether it is in use.
 */
public interface DomainServiceListener {

	/**
	 * Called once the domain is stored, while the domain service's lock is held.
	 */
	void domainAdded(Domain domain);

	void domainDeleted(Domain domain);

	void environmentAdded(Domain domain, Environment env);

	void environmentDeleted(Domain domain, Environment env);

	/**
	 * Asked before deletion. A response that is in use stops the deletion and goes back to the
	 * caller.
	 */
	DomainInUseResponse isDomainInUse(Domain domain);
}
