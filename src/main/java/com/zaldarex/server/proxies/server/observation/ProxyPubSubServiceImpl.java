/*
 * Connects proxies and internal components through a message broker, creating and connecting one
 * subscriber and one publisher at construction. Each environment and proxy pair maps to a topic
 * built by createTopicName; subscribe records topic-to-pair entries in subscriptionMap so the
 * receiver can turn an incoming destination back into its environment and proxy before passing the
 * UTF-8 text to the callback set by initSubscriber. Once shutdown sets the stopped flag,
 * subscribe, unsubscribe and publish return at once.
 */
package com.zaldarex.server.proxies.server.observation;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.proxies.ConfiguredProxy;
import com.zaldarex.server.proxies.ProxyService;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.vie.comms.proxy.util.ProxyTypeMapper;
import com.ibm.zaldarex.server.microbroker.client.MessageReceiver;
import com.ibm.zaldarex.server.microbroker.client.Publisher;
import com.ibm.zaldarex.server.microbroker.client.Subscriber;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation for publication/subscription of messages between proxy
 * implementations and internal components
 * 
 */
public class ProxyPubSubServiceImpl implements ProxyPubSubService {
	private static final Logger LOGGER = Logger
			.getLogger(ProxyPubSubServiceImpl.class.getName());

	private static final String SUBSCRIBER_CLIENT_ID = "PPSSSubscriber";
	private static final String PUBLISHER_CLIENT_ID = "PPSSPublisher";
	/**
	 * Placeholders put into the topic when the environment, its name or its domain is null, so
	 * every topic keeps the same number of path segments.
	 */
	private static final String NULL_DOMAIN_ID = "PPSSNullDomainId";
	private static final String NULL_ENVIRONMENT_ID = "PPSSNullEnvId";

	/**
	 * Stays null only if the Subscriber constructor throws; if connect throws, the field is
	 * already set.
	 */
	private Subscriber subscriber;
	private Publisher publisher;
	private final ProxyService proxyService;
	private ProxyPubSubService.MessageReceivedCallback callback = null;
	/**
	 * Makes a missing subscriber logged once rather than on every subscribe call.
	 */
	private boolean subscribeNullErrorLogged = false;
	private boolean publishNullErrorLogged = false;
	/**
	 * Volatile so the write in shutdown is seen by threads that later call subscribe, unsubscribe
	 * or publish.
	 */
	private volatile boolean stopped = false;
	/**
	 * Topic name to the environment and proxy it was subscribed for; the receiver looks
	 * destinations up here and drops messages for topics with no entry.
	 */
	private final Map<String, Pair<EnvironmentId, ProxyId>> subscriptionMap = new ConcurrentHashMap<String, Pair<EnvironmentId, ProxyId>>();

	/**
	 * Create a proxy pub/sub service
	 */
	public ProxyPubSubServiceImpl(ProxyService proxyService) {
		this.proxyService = proxyService;
		
		try {
			subscriber = new Subscriber(SUBSCRIBER_CLIENT_ID,
					new PubSubMessageRecevier());
			subscriber.connect();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "An error occurred creating internal subscriber", e);
		}
		
		try {
			publisher = new Publisher(PUBLISHER_CLIENT_ID);
			publisher.connect();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "An error occurred creating internal publisher", e);
		}
	}

	/**
	 * Call this method just before abandoning this instance so that any
	 * persistent resources can be released
	 */
	public void shutdown() {
		// Set before disconnecting so later calls return early instead of using disconnected
		// clients.
		stopped = true;

		if (subscriber != null) {
			synchronized (subscriber) {
				try {
					subscriber.disconnect();
				} catch (Exception e) {
					// continue regardless
				}
			}
		}

		if (publisher != null) {
			synchronized (publisher) {
				try {
					publisher.disconnect();
				} catch (Exception e) {
					// continue regardless
				}
			}
		}
	}

	@Override
	public void initSubscriber(MessageReceivedCallback callback) {
		this.callback = callback;
	}

	@Override
	public void subscribe(EnvironmentId envId, ProxyId proxyId)
			throws Exception {
		if (stopped) {
			return;
		}
		
		if (subscriber == null)
		{
			if (!subscribeNullErrorLogged)
			{
				LOGGER.log(Level.SEVERE, "Unable to subscribe on behalf of proxies, subcriber is null");
			}
			subscribeNullErrorLogged = true;
			return;
		}
		
		final String topic = createTopicName(envId, proxyId);
		// Locking on the subscriber serialises broker calls with unsubscribe and shutdown.
		synchronized (subscriber) {
			try {
				subscriber.subscribe(Collections.singleton(topic));
				// Added only after the broker accepts the subscription, so a failed subscribe
				// leaves no entry.
				subscriptionMap.put(topic, new Pair<EnvironmentId, ProxyId>(
						envId, proxyId));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Unable to subscribe on behalf of proxy "
						+ proxyId.id, e);
			}
		}
	}

	@Override
	public void unsubscribe(EnvironmentId envId, ProxyId proxyId) {
		if (stopped) {
			return;
		}
		
		if (subscriber == null)
		{
			return;
		}
		
		try {
			final String topic = createTopicName(envId, proxyId);
			synchronized (subscriber) {
				subscriber.unsubscribe(Collections.singleton(topic));
				subscriptionMap.remove(topic);
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Failed to unsubscribe on behalf of proxy "
					+ proxyId.id, e);
		}
	}

	@Override
	public void publish(Collection<EnvironmentId> envIds, ProxyId proxyId,
			String message) {
		if (stopped) {
			return;
		}
		
		if (publisher == null)
		{
			if (!publishNullErrorLogged)
			{
				LOGGER.log(Level.SEVERE, "Unable to publish a message on behalf of proxies, publisher is null");
			}
			publishNullErrorLogged = true;
			return;
		}
		
		try {
			// A set, so environments that yield the same topic are published to once.
			Set<String> topics = new HashSet<String>();
			for (EnvironmentId envId : envIds) {
				final String topic = createTopicName(envId, proxyId);
				topics.add(topic);
			}

			synchronized (publisher) {
				// Encoded as UTF-8 to match the decoding in the receiver.
				publisher.publishMessage(topics, message.getBytes("UTF-8"));
			}
		} catch (Exception e) {
			// e.g. the proxy is unknown or publishing failed
			LOGGER.log(Level.SEVERE, "Unable to publish message in relation to proxy " + proxyId.id, e);
		}
	}

	private String createTopicName(EnvironmentId envId, ProxyId proxyId)
			throws Exception {
		String environmentId = NULL_ENVIRONMENT_ID;
		String domainId = NULL_DOMAIN_ID;
		if (envId != null) {
			if (envId.name != null) {
				environmentId = envId.name;
				// need to replace reserved characters from URI format
				environmentId = environmentId.replace("%", "%25");
				environmentId = environmentId.replace(" ", "%20");
				environmentId = environmentId.replace("#", "%23");
				environmentId = environmentId.replace("+", "%2B");
				environmentId = environmentId.replace("/", "%2F");
			}
			if (envId.domainId != null) {
				domainId = String.valueOf(envId.domainId.id);
			}
		}
		// An unknown proxy throws here, which subscribe, unsubscribe and publish catch and log.
		final ConfiguredProxy proxy = proxyService.getProxy(proxyId.id);
		if (proxy == null) {
			throw new Exception("Unable to determine topic name, proxy "
					+ proxyId.id + " was not found");
		}
		final String interceptType = ProxyTypeMapper
				.getInterceptTypeForProxy(proxy.getDetails());

		StringBuilder sb = new StringBuilder();
		// For example, with domain 7, environment "QA%20env", intercept type T and proxy id p, the
		// topic is "observation/intercept/7/QA%20env/T/p".
		sb.append("observation/intercept/").append(domainId);
		sb.append("/").append(environmentId);
		sb.append("/").append(interceptType);
		sb.append("/").append(proxyId.id);
		return sb.toString();
	}

	private class PubSubMessageRecevier implements MessageReceiver {

		@Override
		public void onMessage(byte[] payload, String destination) {
			final Pair<EnvironmentId, ProxyId> pair = subscriptionMap
					.get(destination);
			// Messages that arrive before initSubscriber is called, or for destinations not in
			// subscriptionMap, are dropped.
			if (callback != null && pair != null) {
				try {
					callback.onMessageReceived(
							pair.getFirst(),
							pair.getSecond(),
							new String(payload, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// should never happen
				}
			}
		}
	}
}
