/*
 * Stand-in for IBM MicroBroker's MQTT client (com.ibm.micro.client.MqttClient), which can't be had. It hands on to an
 * Eclipse Paho client (messages kept in memory only). The address local://NAME, the only kind the callers use, is the
 * broker of that name started in this process (com.ibm.micro.admin.LocalBroker): the client connects to it over TCP on
 * the loopback address as one of its local clients, with the broker's name as user name and its password, and its
 * client id made unique with a random suffix.
 */
package com.ibm.micro.client;

import com.ibm.micro.admin.BrokerFactory;
import com.ibm.micro.admin.LocalBroker;

import java.util.UUID;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient {

	private static final String LOCAL = "local://";

	private final org.eclipse.paho.client.mqttv3.MqttClient client;
	private final String brokerName;
	private final char[] password;

	/**
	 * @throws MqttException when the address is not local://NAME or no broker of that name runs in this process
	 */
	public MqttClient(final String serverURI, final String clientId) throws MqttException {
		if (!serverURI.startsWith(LOCAL)) {
			throw new MqttException("Only local://BROKER addresses are served here: " + serverURI);
		}
		brokerName = serverURI.substring(LOCAL.length());
		final LocalBroker broker = BrokerFactory.INSTANCE.getBroker(brokerName);
		final String uri = broker == null ? null : broker.getLocalURI();
		if (uri == null) {
			throw new MqttException("The broker " + brokerName + " does not run in this process");
		}
		password = broker.getLocalPassword();
		try {
			// MQTT drops the connection of a client id when another connects with it: a random suffix keeps clients from
			// outside from taking over the id of one of this process
			client = new org.eclipse.paho.client.mqttv3.MqttClient(uri, clientId + "." + UUID.randomUUID(), new MemoryPersistence());
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public void setCallback(final MqttCallback callback) {
		client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {

			@Override
			public void connectionLost(final Throwable cause) {
				callback.connectionLost(cause);
			}

			@Override
			public void messageArrived(final String topic, final org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
				callback.messageArrived(new MqttDestination(topic), new MqttMessage(message.getPayload()));
			}

			@Override
			public void deliveryComplete(final IMqttDeliveryToken token) {
				callback.deliveryComplete(new MqttDeliveryToken());
			}
		});
	}

	public void connect(final MqttConnectOptions options) throws MqttException {
		final org.eclipse.paho.client.mqttv3.MqttConnectOptions pahoOptions = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
		pahoOptions.setCleanSession(options.isPurge());
		pahoOptions.setUserName(brokerName);
		pahoOptions.setPassword(password);
		try {
			client.connect(pahoOptions);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public void disconnect() throws MqttException {
		try {
			client.disconnect();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public MqttTopic getTopic(final String topic) {
		return new MqttTopic(client.getTopic(topic));
	}

	/**
	 * @param options one for each topic
	 */
	public void subscribe(final String[] topics, final MqttSubscriptionOptions[] options) throws MqttException {
		final int[] qos = new int[options.length];
		for (int i = 0; i < options.length; i++) {
			qos[i] = options[i].getQos();
		}
		try {
			client.subscribe(topics, qos);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public void unsubscribe(final String[] topics) throws MqttException {
		try {
			client.unsubscribe(topics);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}
}
