/*
 * Stand-in for IBM MicroBroker's message destination (com.ibm.micro.client.MqttDestination), which can't be had: the
 * topic a message arrived on.
 */
package com.ibm.micro.client;

public class MqttDestination {

	private final String name;

	MqttDestination(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
