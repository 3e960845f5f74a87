/*
 * Stand-in for IBM MicroBroker's broker factory (com.ibm.micro.admin.BrokerFactory), which can't be had. It keeps the
 * brokers created in this process by name; the MQTT clients of com.ibm.micro.client find theirs here (local://NAME).
 */
package com.ibm.micro.admin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BrokerFactory {

	public static final BrokerFactory INSTANCE = new BrokerFactory();

	private final Map<String, LocalBroker> brokers = new ConcurrentHashMap<String, LocalBroker>();

	private BrokerFactory() {
	}

	public boolean exists(final String name) {
		return brokers.containsKey(name);
	}

	/**
	 * Forgets the broker of this name, stopping it if it runs. Its data directory is left as it is.
	 */
	public void delete(final String name) throws Exception {
		final LocalBroker broker = brokers.remove(name);
		if (broker != null) {
			broker.stop(true);
		}
	}

	public BrokerDefinition createBrokerDefinition(final String name) {
		return new BrokerDefinition(name);
	}

	/**
	 * @return the broker of the definition, not started yet
	 * @throws IllegalStateException when a broker of that name exists
	 */
	public LocalBroker create(final BrokerDefinition definition) {
		final LocalBroker broker = new LocalBroker(definition);
		if (brokers.putIfAbsent(definition.getName(), broker) != null) {
			throw new IllegalStateException("The broker " + definition.getName() + " exists");
		}
		return broker;
	}

	/**
	 * @return the broker of this name, or null when there is none
	 */
	public LocalBroker getBroker(final String name) {
		return brokers.get(name);
	}
}
