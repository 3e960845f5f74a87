/*
 * Stand-in for IBM MicroBroker's connect options (com.ibm.micro.client.MqttConnectOptions), which can't be had.
 */
package com.ibm.micro.client;

public class MqttConnectOptions {

	private boolean purge;

	boolean isPurge() {
		return purge;
	}

	/**
	 * @param purge whether the broker forgets the client's subscriptions and queued messages when it connects and
	 *           disconnects (MQTT's clean session)
	 */
	public void setPurge(final boolean purge) {
		this.purge = purge;
	}
}
