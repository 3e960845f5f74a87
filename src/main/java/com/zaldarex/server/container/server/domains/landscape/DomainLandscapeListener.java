package com.zaldarex.server.container.server.domains.landscape;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;

/**
 * Told when a value comes to apply to an existing environment, or stops applying to it.
 */
public interface DomainLandscapeListener<V> {

	/**
	 * Called under the domain service's lock, once for each environment the value reaches.
	 */
	void valueAdded(Domain domain, Environment environment, V value);

	void valueRemoved(Domain domain, Environment environment, V value);
}
