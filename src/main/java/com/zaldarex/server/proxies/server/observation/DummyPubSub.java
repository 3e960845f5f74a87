/*
 * Keeps subscriptions and every published message in public lists in memory, and forwards each
 * published message to the single registered callback, once per environment id given.
 */
package com.zaldarex.server.proxies.server.observation;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class DummyPubSub implements ProxyPubSubService {

	public ProxyPubSubService.MessageReceivedCallback callback;
	public List<Pair<EnvironmentId, ProxyId>> subscriptions = new LinkedList<Pair<EnvironmentId, ProxyId>>();
	public ListMultimap<ProxyId,String> messages = LinkedListMultimap.create();
	
	@Override
	public void subscribe(EnvironmentId envId, ProxyId proxyId)	throws Exception {
		subscriptions.add(new Pair<EnvironmentId, ProxyId>(envId, proxyId));
	}

	@Override
	public void unsubscribe(EnvironmentId envId, ProxyId proxyId) {
		// Any unsubscribe clears the callback, so later publishes are only recorded.
		callback = null;
		// Removal relies on Pair equality; callers that pass a null environment id are stored and
		// removed as (null, proxyId).
		subscriptions.remove(new Pair<EnvironmentId, ProxyId>(envId, proxyId));
	}

	@Override
	public void publish(Collection<EnvironmentId> envIds, ProxyId proxyId, String message) {
		messages.put(proxyId, message);
		// An empty environment collection records the message but invokes no callback.
		if (callback != null) {
			for (EnvironmentId envId : envIds) {
				callback.onMessageReceived(envId, proxyId, message);
			}
		}
	}

	@Override
	public void initSubscriber(ProxyPubSubService.MessageReceivedCallback callback) {
		this.callback = callback;
	}

}
