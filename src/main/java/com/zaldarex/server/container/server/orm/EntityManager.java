package com.zaldarex.server.container.server.orm;

import java.util.List;

/**
 * The common part of the server's stores of JPA entities.
 */
public interface EntityManager<T> {

	/**
	 * A separate interface from the JPA EntityManager of the same simple name.
	 */
	void persist(T entity);

	List<T> findAll();
}
