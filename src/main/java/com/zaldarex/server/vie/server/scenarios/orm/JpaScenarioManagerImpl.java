/*
 * Wraps a shared JPA EntityManagerFactory to store, look up and delete scenario entities. Each
 * public method opens its own EntityManager, runs its work in a resource-local transaction and
 * closes the manager before returning. No manager or transaction outlives a call, so returned
 * entities are detached. Named queries defined on the entity hold the lookup and bulk-delete
 * logic.
 */
package com.zaldarex.server.vie.server.scenarios.orm;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public class JpaScenarioManagerImpl implements JpaScenarioManager {
	private static final Logger logger = Logger
			.getLogger(JpaScenarioManagerImpl.class.getName());
	/**
	 * The only state kept between calls; each EntityManager it creates is used by a single call
	 * only.
	 */
	private final EntityManagerFactory sessionFactory;

	public JpaScenarioManagerImpl(EntityManagerFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Override
	public void persist(final JpaScenario entity) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		session.persist(entity);
		session.flush();
		tx.commit();
		session.close();
	}

	@Override
	public void saveOrUpdate(final JpaScenario... scenarios) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			for (JpaScenario scenario : scenarios) {
				Long id = scenario.id;
				// A null id makes find throw IllegalArgumentException, so every scenario passed
				// here needs an id set.
				Object dbScenario = session.find(JpaScenario.class, id);
				// Missing rows are inserted from the argument; existing rows are changed in place
				// on the managed copy through updateFrom, and commit flushes those changes.
				if (dbScenario == null) {
					session.persist(scenario);
				} else if (dbScenario instanceof JpaScenario) {
					((JpaScenario) dbScenario).updateFrom(scenario);
				} else {
					logger.severe("bad object in database of class: "
							+ dbScenario.getClass().getName());
				}
			}
			tx.commit();
		} finally {
			// Still active only when an exception skipped the commit, so a failure part-way
			// through the loop rolls back the whole batch.
			if (tx.isActive()) {
				tx.rollback();
			}
			session.close();
		}
	}

	@Override
	public List<JpaScenario> findAll() {
		EntityManager session = getSession();
		List objects = new ArrayList(0);
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			Query query = session.createNamedQuery("SCENARIO.findAll");
			objects = query.getResultList();
		} finally {
			// Commits even when the query threw; the exception then propagates and the empty
			// default is not returned.
			tx.commit();
			session.close();
		}
		return objects;
	}

	private EntityManager getSession() {
		return sessionFactory.createEntityManager();
	}

	@Override
	public JpaScenario findByName(long domainId, String environmentName, String scenarioName) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		JpaScenario object = null;
		try {
			TypedQuery<JpaScenario> query = session.createNamedQuery("SCENARIO.findByName",
					JpaScenario.class);
			query.setParameter("domain_id", domainId);
			query.setParameter("env_name", environmentName);
			query.setParameter("name", scenarioName);
			// getSingleResult throws NoResultException when nothing matches and
			// NonUniqueResultException when several rows match, instead of returning null.
			object = query.getSingleResult();
		} finally {
			tx.commit();
			session.close();
		}
		return object;
	}

	@Override
	public void deleteByDomainId(Long domainId) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			Query query = session.createNamedQuery("SCENARIO.deleteByDomainId");
			query.setParameter("domain_id", domainId);
			// A bulk delete runs directly in the database, bypassing the persistence context and
			// cascades; the row count is discarded.
			query.executeUpdate();
		} finally {
			tx.commit();
			session.close();
		}		
	}

	@Override
	public void deleteByDomainIdAndEnvName(Long domainId, String environmentName) {
		EntityManager session = getSession();
		EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			Query query = session.createNamedQuery("SCENARIO.deleteByDomainIdAndEnvName");
			query.setParameter("domain_id", domainId);
			query.setParameter("env_name", environmentName);
			query.executeUpdate();
		} finally {
			tx.commit();
			session.close();
		}		
	}

	@Override
	/**
	 * finds entity by primary-id and removes it
	 */
	public boolean delete(JpaScenario entity) {
		EntityManager session = getSession();
		try {
			Long id = entity.id;
			// The lookup runs before the transaction begins; remove needs this managed instance,
			// not the detached argument.
			Object dbScenario = session.find(JpaScenario.class, id);
			if (dbScenario == null) {
				logger.warning("no scenario in db found for id: " + id
						+ " (" + entity.name + ")");
				return false;
			} else {
				EntityTransaction tx = session.getTransaction();
				tx.begin();
				session.remove(dbScenario);
				tx.commit();
				return true;
			}
		} finally {
			session.close();
		}
	}
}
