/*
 * Stand-in for IBM MicroBroker's client callback (com.ibm.micro.client.MqttCallback), which can't be had. The stand-in
 * client calls it from Eclipse Paho's callback: messageArrived, deliveryComplete and connectionLost; Paho reports no
 * failed delivery apart, so deliveryFailed is never called (a failed publication throws instead).
 */
package com.ibm.micro.client;

public interface MqttCallback {

	void connectionLost(Throwable cause);

	void deliveryComplete(MqttDeliveryToken token);

	void deliveryFailed(MqttDeliveryToken token, MqttException e);

	void messageArrived(MqttDestination destination, MqttMessage message) throws Exception;
}
