package com.zaldarex.server.container.server.domains.landscape;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;

/**
 * Values held against domains and environments, where {@link #DOMAIN_WILDCARD} stands for every domain and
 * {@link #ENVIRONMENT_WILDCARD} for every environment of a domain (compare them with ==).
 *
 * @param <V> the values
 * @param <C> what a look-up gives
 */
public interface DomainLandscape<V, C> {

	/**
	 * Compared by identity, so a domain actually named "*" is no wildcard.
	 */
	Domain DOMAIN_WILDCARD = Domain.create("*");

	/**
	 * Compared by identity as well. Another environment named "*" is taken by its name.
	 */
	Environment ENVIRONMENT_WILDCARD = new Environment("*");

	/**
	 * @throws DomainNotFoundException if the domain does not exist
	 * @throws EnvironmentNotFoundException if the environment does not exist and may not be made
	 */
	void add(Domain domain, Environment environment, V value);

	/**
	 * @throws DomainOrEnvironmentNotFoundException as {@link #add(Domain, Environment, Object)}
	 */
	C get(Domain domain, Environment environment);

	void remove(Domain domain, Environment environment, V value);
}
