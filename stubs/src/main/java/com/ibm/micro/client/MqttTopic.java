/*
 * Stand-in for IBM MicroBroker's topic (com.ibm.micro.client.MqttTopic), which can't be had: a topic to publish on,
 * handed on to Eclipse Paho's.
 */
package com.ibm.micro.client;

public class MqttTopic {

	private final org.eclipse.paho.client.mqttv3.MqttTopic topic;

	MqttTopic(final org.eclipse.paho.client.mqttv3.MqttTopic topic) {
		this.topic = topic;
	}

	/**
	 * Publishes the message and returns once it is sent.
	 */
	public void publish(final byte[] payload, final int qos, final boolean retained) throws MqttException {
		try {
			topic.publish(payload, qos, retained);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}
}
