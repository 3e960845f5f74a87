/*
 * Stores agent results through a JPA EntityManagerFactory, opening a new EntityManager for each
 * call and closing it before returning, so no persistence context is shared between calls. Every
 * method runs inside its own resource-local transaction, including the read-only lookups, which
 * commit after querying. Lookups use named queries declared for JpaAgentResult and turn an empty
 * result into null. Returned entities are detached once their EntityManager closes, so changes
 * made to them reach the database only through saveOrUpdate.
 */
package com.zaldarex.server.vie.server.agent.jpa;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class JpaAgentResultManagerImpl implements JpaAgentResultManager {

	private static final Logger logger = Logger.getLogger(JpaAgentResultManagerImpl.class.getName());

	/**
	 * Sole source of EntityManagers; getSession creates a new one from it on each call.
	 */
	private final EntityManagerFactory sessionFactory;

	public JpaAgentResultManagerImpl(EntityManagerFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Override
	public void persist(JpaAgentResult entity) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();

		session.persist(entity);
		// Issues the INSERT before commit; JpaAgentResultStore reads entity.id as soon as this
		// method returns.
		session.flush();
		tx.commit();
		session.close();
	}

	@Override
	public void saveOrUpdate(JpaAgentResult... results) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();

		try {
			for (JpaAgentResult t : results) {
				Long id = t.id;
				// Looks up the stored row by the incoming object's id; if none exists the incoming
				// object itself becomes managed, otherwise the managed copy is changed in place by
				// updateFrom, and the commit writes both kinds of change.
				Object dbTemplate = session.find(JpaAgentResult.class, id);
				if (dbTemplate == null) {
					session.persist(t);
				} else if (dbTemplate instanceof JpaAgentResult) {
					((JpaAgentResult) dbTemplate).updateFrom(t);
				} else {
					// The row is skipped, the loop goes on, and the transaction still commits the
					// other elements.
					logger.severe("bad object in database of class: " + dbTemplate.getClass().getName());
				}
			}
			tx.commit();
		} finally {
			// The transaction is still active only if something threw before commit, so a failure
			// on any element rolls back the whole batch.
			if (tx.isActive()) {
				tx.rollback();
			}
			session.close();
		}

	}

	@Override
	public JpaAgentResult get(long domainId, String environmentName, String taskInstanceId) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();

		try {
			// The parameter names domain_id, env_name and taskId must match those in the named
			// query's definition.
			TypedQuery<JpaAgentResult> query = session.createNamedQuery("AGENTRESULTS.findB", JpaAgentResult.class);
			query.setParameter("domain_id", domainId);
			query.setParameter("env_name", environmentName);
			query.setParameter("taskId", taskInstanceId);

			try {
				// getSingleResult throws NoResultException when nothing matches; it is caught so
				// the finally block commits and closes and the method returns null.
				return query.getSingleResult();
			} catch (NoResultException e) {
			}
		} finally {
			tx.commit();
			session.close();
		}
		return null;
	}

	@Override
	public JpaAgentResult get(long domainId, String environmentName, long scenarioId) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();

		try {
			TypedQuery<JpaAgentResult> query = session.createNamedQuery("AGENTRESULTS.findScenario",
					JpaAgentResult.class);
			query.setParameter("domain_id", domainId);
			query.setParameter("env_name", environmentName);
			query.setParameter("scenarioId", scenarioId);
			// Caps the result at one row, so getSingleResult returns the first match even when
			// several records share this scenario id.
			query.setMaxResults(1);

			try {
				return query.getSingleResult();
			} catch (NoResultException e) {
			}
		} finally {
			tx.commit();
			session.close();
		}
		return null;
	}

	@Override
	public JpaAgentResult get(long id) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();

		try {
			TypedQuery<JpaAgentResult> query = session.createNamedQuery("AGENTRESULTS.findById", JpaAgentResult.class);
			query.setParameter("id", id);

			try {
				return query.getSingleResult();
			} catch (NoResultException e) {
			}
		} finally {
			tx.commit();
			session.close();
		}
		return null;
	}

	@Override
	public List<JpaAgentResult> findAll() {
		EntityManager session = getSession();
		List<JpaAgentResult> objects = new ArrayList<JpaAgentResult>(0);
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			// Untyped query, so its result list is assigned to the typed list without a check.
			Query query = session.createNamedQuery("AGENTRESULTS.findAll");
			objects = query.getResultList();
		} finally {
			tx.commit();
			session.close();
		}
		return objects;
	}

	/**
	 * Each call returns a new EntityManager that the caller must close.
	 */
	private EntityManager getSession() {
		return sessionFactory.createEntityManager();
	}

}
