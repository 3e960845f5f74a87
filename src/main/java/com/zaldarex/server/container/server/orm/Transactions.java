package com.zaldarex.server.container.server.orm;

import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Runs a piece of work on the server's store in a transaction of its own, rolled back when the work fails.
 */
public final class Transactions {

	private Transactions() {
	}

	public static <T> T inTransaction(final EntityManagerFactory entityManagerFactory, final Function<EntityManager, T> work) {
		final EntityManager session = entityManagerFactory.createEntityManager();
		try {
			session.getTransaction().begin();
			// If the work throws, commit is never reached and the finally block rolls back.
			final T result = work.apply(session);
			session.getTransaction().commit();
			return result;
		} finally {
			// Still active here only when commit was not reached or did not complete.
			if (session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
			// The session is always closed, whether the work succeeded or not.
			session.close();
		}
	}
}
