/*
 * Stand-in for IBM MicroBroker's MQTT client exception (com.ibm.micro.client.MqttException), which can't be had. It
 * carries what failed in Eclipse Paho, which the stand-in client hands on to.
 */
package com.ibm.micro.client;

public class MqttException extends Exception {

	private static final long serialVersionUID = 1L;

	public MqttException(final String message) {
		super(message);
	}

	public MqttException(final Throwable cause) {
		super(cause);
	}
}
