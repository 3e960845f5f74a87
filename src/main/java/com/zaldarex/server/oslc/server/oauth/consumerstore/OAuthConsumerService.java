/*
 * Names Lyo's ConsumerStore contract as the server's OAuth consumer service type.
 */
package com.zaldarex.server.oslc.server.oauth.consumerstore;

import org.eclipse.lyo.server.oauth.core.consumer.ConsumerStore;

public interface OAuthConsumerService extends ConsumerStore{

}
