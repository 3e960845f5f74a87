/*
 * Declares the store operations for JpaOAuthConsumer: deletion by consumer key and
 * insert-or-update.
 */
package com.zaldarex.server.oslc.server.oauth.consumerstore.orm;

import com.zaldarex.server.container.server.orm.EntityManager;

public interface JpaOAuthConsumerManager extends EntityManager<JpaOAuthConsumer> {
    public void deleteByConsumerKey(String consumerKey);

    public void saveOrUpdate(JpaOAuthConsumer jpaConsumer);
}
