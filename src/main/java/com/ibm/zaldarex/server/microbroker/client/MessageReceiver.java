package com.ibm.zaldarex.server.microbroker.client;

/**
 * This class defines a class interface for a client receiving
 * messages from MicroBroker.
 *
 */
public interface MessageReceiver
{
	/**
	 * Called by the {@link Subscriber} to deliver the message
	 * sent to topic to the client implementing the interface. 
	 * 
	 * @param msg the raw message.
	 * @param topic the topic the message has been sent to.
	 */
	public void onMessage(byte[] msg, String topic);
}
