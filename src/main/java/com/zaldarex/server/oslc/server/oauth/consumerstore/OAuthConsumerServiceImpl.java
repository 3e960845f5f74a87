/*
 * Keeps Lyo's in-memory consumer cache in step with an injected OAuthConsumerStore. The
 * constructor fills the cache from the store once. Each add, remove or update writes to the store
 * before touching the cache, so an exception from the store leaves the cache unchanged.
 */
package com.zaldarex.server.oslc.server.oauth.consumerstore;

import java.util.logging.Logger;

import org.eclipse.lyo.server.oauth.core.consumer.AbstractConsumerStore;
import org.eclipse.lyo.server.oauth.core.consumer.ConsumerStoreException;
import org.eclipse.lyo.server.oauth.core.consumer.LyoOAuthConsumer;

public class OAuthConsumerServiceImpl extends AbstractConsumerStore implements OAuthConsumerService {
      
   private final Logger logger = Logger.getLogger(OAuthConsumerServiceImpl.class.getName());
   private final OAuthConsumerStore store;

   /**
    * Loading runs inside the constructor, so store must be ready for use here. Any
    * ConsumerStoreException from loading escapes the constructor.
    */
   public OAuthConsumerServiceImpl(final OAuthConsumerStore store) throws ConsumerStoreException {
      this.store = store;
      
      // load the consumers
      loadConsumers();
   }

   protected synchronized void loadConsumers() throws ConsumerStoreException {
      logger.finer("Loading OAuth consimers from persistent store");
      
      addAll(store.getConsumers());
      
      logger.finer("OAuth consumers loaded: " + this.getAllConsumers().size());
   }

   @Override
   public synchronized LyoOAuthConsumer addConsumer(final LyoOAuthConsumer consumer) throws ConsumerStoreException {
      logger.finer("Saving new OAuth consumer: " + consumer.getName());
      
      // persist to store
      store.saveConsumer(consumer);
      
      // add to cache
      return add(consumer);
   }

   @Override
   public synchronized LyoOAuthConsumer removeConsumer(final String consumerKey) throws ConsumerStoreException {
      logger.finer("Removing OAuth consumer with key: " + consumerKey);

      // remove from the store
      store.deleteConsumer(consumerKey);

      // remove from the cache
      return remove(consumerKey);
   }

   @Override
   public LyoOAuthConsumer updateConsumer(LyoOAuthConsumer consumer) throws ConsumerStoreException {
      logger.finer("Updating OAuth consumer: " + consumer.getName());
      
      // update the store
      store.updateConsumer(consumer);
      
      // update the cache
      return add(consumer);
   }

   @Override
   public void closeConsumerStore() {
      // nothing to do
   }

}
