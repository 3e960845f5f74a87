/*
 * Stand-in for IBM MicroBroker's MQTT message (com.ibm.micro.client.MqttMessage), which can't be had: the payload of a
 * message that arrived.
 */
package com.ibm.micro.client;

public class MqttMessage {

	private final byte[] payload;

	MqttMessage(final byte[] payload) {
		this.payload = payload;
	}

	public byte[] getBytesPayload() {
		return payload;
	}
}
