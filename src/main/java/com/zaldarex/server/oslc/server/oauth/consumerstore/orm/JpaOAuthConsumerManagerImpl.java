/*
 * Implements the consumer store on top of a JPA EntityManagerFactory. Each public method opens its
 * own EntityManager, begins a transaction, does one operation, and commits and closes in a finally
 * block. No persistence context is shared between calls, so entities returned or passed in are not
 * managed once a call returns.
 */
package com.zaldarex.server.oslc.server.oauth.consumerstore.orm;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;

/**
 * JPA implementation of JpaOAuthConsumerManager.
 */
public class JpaOAuthConsumerManagerImpl implements JpaOAuthConsumerManager {
    private final EntityManagerFactory sessionFactory;

    public JpaOAuthConsumerManagerImpl(EntityManagerFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    public void persist(JpaOAuthConsumer entity) {
        EntityManager session = getSession();
        EntityTransaction tx = session.getTransaction();
        tx.begin();
        try {
            session.persist(entity);
            session.flush();
        } finally {
            // The commit and close run whether or not the work in the try block succeeded.
            tx.commit();
            session.close();
        }
    }

    public List<JpaOAuthConsumer> findAll() {
        EntityManager session = getSession();
        List<JpaOAuthConsumer> objects = new ArrayList<JpaOAuthConsumer>(0);
        EntityTransaction tx = session.getTransaction();
        tx.begin();
        try {
            Query query = session
                    .createNamedQuery(JpaOAuthConsumer.FIND_ALL_QUERY_NAME);
            // The empty list created above is replaced by the query result, and only the empty
            // list remains if the query throws.
            objects = query.getResultList();
        } finally {
            tx.commit();
            session.close();
        }

        return objects;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumerManager#deleteByConsumerKey(java
     * .lang.String)
     */
    @Override
    public void deleteByConsumerKey(String consumerKey) {
        EntityManager session = getSession();
        EntityTransaction tx = session.getTransaction();
        tx.begin();
        try {
            Query query = session
                    .createNamedQuery(JpaOAuthConsumer.DELETE_BY_KEY_QUERY_NAME);
            query.setParameter("consumerKey", consumerKey);
            // This is a bulk JPQL delete. A key that matches no row removes nothing, and a key
            // that matches several rows removes all of them.
            query.executeUpdate();
        } finally {
            tx.commit();
            session.close();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumerManager#saveOrUpdate(com
     * .
     * zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumer)
     */
    @Override
    public void saveOrUpdate(JpaOAuthConsumer jpaConsumer) {
        EntityManager session = getSession();
        EntityTransaction tx = session.getTransaction();
        tx.begin();
        try {
            // merge inserts a row when the consumer has no identity and updates one otherwise. It
            // works on a managed copy that is not returned, so a generated id is not written back
            // to jpaConsumer.
            session.merge(jpaConsumer);
            session.flush();
        } finally {
            tx.commit();
            session.close();
        }
    }

    private EntityManager getSession() {
        // A new EntityManager is created on every call.
        return sessionFactory.createEntityManager();
    }
}
