/*
 * Stand-in for IBM MicroBroker's subscription options (com.ibm.micro.client.MqttSubscriptionOptions), which can't be
 * had: the quality of service of one subscribed topic.
 */
package com.ibm.micro.client;

public class MqttSubscriptionOptions {

	private int qos;

	int getQos() {
		return qos;
	}

	public void setQos(final int qos) {
		this.qos = qos;
	}
}
