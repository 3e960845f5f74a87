/*
 * Stand-in for IBM MicroBroker's delivery token (com.ibm.micro.client.MqttDeliveryToken), which can't be had. The
 * callers only receive it in MqttCallback and read nothing from it.
 */
package com.ibm.micro.client;

public class MqttDeliveryToken {
}
