package com.zaldarex.server.proxies.server.observation;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;

import java.util.Collection;

/**
 * Service which manages publication/subscription of messages between proxy
 * implementations and internal components.
 * 
 */
public interface ProxyPubSubService {

	/**
	 * Initialise a subscriber which will receive notifications on the given
	 * callback
	 * 
	 * @param callback
	 */
	public void initSubscriber(MessageReceivedCallback callback);

	/**
	 * Subscribe to an proxies API message topic
	 * 
	 * @param envId
	 * @param proxyId
	 * @throws Exception
	 */
	public void subscribe(EnvironmentId envId, ProxyId proxyId)
			throws Exception;

	/**
	 * Unsubscribe from an proxies API message topic
	 * 
	 * @param envId
	 * @param proxyId
	 */
	public void unsubscribe(EnvironmentId envId, ProxyId proxyId);

	/**
	 * Publish a message to the given environments and proxy
	 * 
	 * @param envIds
	 * @param proxyId
	 * @param message
	 */
	public void publish(Collection<EnvironmentId> envIds, ProxyId proxyId, String message);

	/**
	 * Call-back interface for receipt of messages from proxy implementations
	 *
	 */
	public static interface MessageReceivedCallback {
		/**
		 * Receive a message into the Proxy Pub/Sub Service
		 * @param envId
		 * @param proxyId
		 * @param message
		 */
		public void onMessageReceived(EnvironmentId envId,
				ProxyId proxyId, String message);
	}
}
