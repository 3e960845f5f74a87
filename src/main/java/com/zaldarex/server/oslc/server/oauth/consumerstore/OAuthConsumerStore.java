package com.zaldarex.server.oslc.server.oauth.consumerstore;

import java.util.Collection;

import org.eclipse.lyo.server.oauth.core.consumer.LyoOAuthConsumer;

/**
 * 
 * This is the data access for the {@link LyoOAuthConsumer} persistence.
 * 
 * Implement and inject your persistent store (ex: database)
 *
 */
public interface OAuthConsumerStore {
   
   /**
    * Returns all the consumers in the persistent store
    * Used to load the consumers once
    * 
    * @return a collection of consumer in the persistence store
    */
   Collection<LyoOAuthConsumer> getConsumers();

   /**
    * Persist the consumer in the store
    * 
    * @param consumer
    */
   void saveConsumer(LyoOAuthConsumer consumer);

   /**
    * Delete the consumer from the store
    * 
    * @param consumerKey
    */
   void deleteConsumer(String consumerKey);

   /**
    * Update the (existing) consumer from the store
    * 
    * @param consumer
    */
   void updateConsumer(LyoOAuthConsumer consumer);

}
