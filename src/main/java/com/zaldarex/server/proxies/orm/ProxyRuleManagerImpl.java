/*
 * Persists, lists, merges and deletes ProxyRule entities through JPA. Each call opens a fresh
 * EntityManager from the injected factory and runs its work inside that manager's resource-local
 * transaction, so no session or transaction state is shared between calls.
 */
package com.zaldarex.server.proxies.orm;

import com.zaldarex.server.proxies.ProxyRule;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;

public class ProxyRuleManagerImpl implements ProxyRuleManager {
	private final static Logger logger = Logger
			.getLogger(ProxyRuleManagerImpl.class.getName());

	private final EntityManagerFactory sessionFactory;

	public ProxyRuleManagerImpl(EntityManagerFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public void persist(ProxyRule entity) {
    	javax.persistence.EntityManager session = getSession();
    	EntityTransaction tx = session.getTransaction();
    	tx.begin();
    	session.persist(entity);
    	// Flush sends the insert to the database before the commit, so constraint errors are
    	// raised at this point.
    	session.flush();
    	tx.commit();
    	session.close();
	}

	@SuppressWarnings("unchecked")
	public List<ProxyRule> findAll() {
    	javax.persistence.EntityManager session = getSession();
    	List<ProxyRule> objects = new ArrayList<ProxyRule>(0);
    	EntityTransaction tx = session.getTransaction();
		tx.begin();
    	try {
    		Query query = session.createQuery("Select r from ProxyRule r");
			objects = query.getResultList();
			for (ProxyRule otherRule : objects) {
				// Detaching each result gives the caller plain objects that no longer depend on
				// the session closed below.
				session.detach(otherRule);
			}
		} finally {
			tx.commit();
			session.close();
		}
    	return objects;
	}

	public boolean saveOrUpdate(ProxyRule ... rules) {
    	javax.persistence.EntityManager session = getSession();
    	EntityTransaction tx = session.getTransaction();
		tx.begin();
		try {
			for (ProxyRule proxyRule : rules) {
				String id = proxyRule.getId();
				// Looking up by id decides between inserting a new row and copying fields onto the
				// managed copy, which commit then writes.
				Object dbRule = session.find(ProxyRule.class, id);
				if (dbRule == null) {
					session.persist(proxyRule);
				} else if (dbRule instanceof ProxyRule) {
					((ProxyRule) dbRule).updateFrom(proxyRule);
				} else {
					logger.severe("bad object in database of class: " + dbRule.getClass().getName());
				}
			}
			tx.commit();
		} finally {
			// The transaction is still active only if commit was not reached, so any failure in
			// the loop undoes all rules in the batch.
			if (tx.isActive()) {
				tx.rollback();
			}
			session.close();
		}
		return true;
	}

	public boolean delete(ProxyRule ... rules) {
    	javax.persistence.EntityManager session = getSession();
		try {
			for (ProxyRule proxyRule : rules) {
				String id = proxyRule.getId();
		    	// Each rule gets its own transaction, so deletions committed earlier stay in place
		    	// if a later rule fails, and an unknown id only rolls back its own empty
		    	// transaction.
		    	EntityTransaction tx = session.getTransaction();
				tx.begin();
				Object dbRule = session.find(ProxyRule.class, id);
				if (dbRule != null) {
					session.remove(dbRule);
					tx.commit();
				} else {
					logger.warning("no rule in db found for id: " + id);
					tx.rollback();
				}
			}
		} finally {
			session.close();
		}
		return true;
	}

	private javax.persistence.EntityManager getSession() {
		return sessionFactory.createEntityManager();
	}
}
