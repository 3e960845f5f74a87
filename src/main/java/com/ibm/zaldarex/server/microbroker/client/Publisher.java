package com.ibm.zaldarex.server.microbroker.client;

import com.ibm.micro.client.MqttCallback;
import com.ibm.micro.client.MqttClient;
import com.ibm.micro.client.MqttConnectOptions;
import com.ibm.micro.client.MqttDeliveryToken;
import com.ibm.micro.client.MqttDestination;
import com.ibm.micro.client.MqttException;
import com.ibm.micro.client.MqttMessage;
import com.ibm.micro.client.MqttTopic;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides a wrapper for the MQTT client interface used
 * for publishing messages to MicroBroker. 
 *
 */
public class Publisher implements MqttCallback
{
	private static final Logger LOGGER = Logger.getLogger(Publisher.class.getName());
	
	/**
	 * the local MicroBroker URL
	 */
    private static final String BROKER_URL = "local://RTCPBroker";
    
    /**
     * The Client ID must be unique. Required to help the server track the current state of clients. 
     * A unique ID is typically more than just the currently running process, you should try and use an 
     * ID that has some affiliation to the real-life context and could be considered unique. Note that 
     * if client can restart, it must use the same ID as the previous run to keep track of its state.
     */
    private final String clientID;
    private MqttClient client = null;

    /**
     * uniqueName becomes the client ID and must not be shared by another connected client.
     */
    public Publisher(String uniqueName) throws Exception
    {
        clientID = uniqueName;
        // This only creates the client. connect() must succeed before publishMessage is called.
        client = new MqttClient(BROKER_URL, clientID);
        // The callback is registered before connect, so delivery failures from the first publish
        // are already routed here.
        client.setCallback(this);
    }

    /**
     * Establish a connection to the local MicroBroker
     * @throws Exception
     */
    public void connect() throws Exception
    {
        MqttConnectOptions connectOptions = new MqttConnectOptions();
        connectOptions.setPurge(true);
        client.connect(connectOptions);
    }
    
    /**
     * Disconnect from the local MicroBroker
     * @throws Exception
     */
    public void disconnect() throws Exception
    {
    	client.disconnect();
    }
   
    /**
     * Publish the given message to all the given topics
     * @param topics a set of topics to publish the message to
     * @param message the message to publish
     * @throws Exception
     */
    public void publishMessage(Set<String> topics, byte[] message) throws Exception
    {
    	// An empty set publishes nothing. If one topic throws, the topics after it in iteration
    	// order are not published.
    	for(String topic : topics) {
            MqttTopic mqttTopic = client.getTopic(topic);
            // QoS 0 with retain off: each message is sent at most once and is not kept for
            // subscribers that connect later.
            mqttTopic.publish(message, 0, false);
    	}
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.micro.client.MqttCallback#connectionLost
     */
	@Override
	public void connectionLost(Throwable cause) {
		// NOOP
	}

    /*
     * (non-Javadoc)
     * @see com.ibm.micro.client.MqttCallback#deliveryComplete
     */
	@Override
	public void deliveryComplete(MqttDeliveryToken token) {
		//NOOP
	}

    /*
     * (non-Javadoc)
     * @see com.ibm.micro.client.MqttCallback#deliveryFailed
     */
	@Override
	public void deliveryFailed(MqttDeliveryToken token, MqttException e)
	{
		// Failures are only logged at FINEST and never reach the caller of publishMessage.
		LOGGER.log(Level.FINEST, "Delivery of internal message failed",e);
	}
   
	/*
     * (non-Javadoc)
     * @see com.ibm.micro.client.MqttCallback#messageArrived
     */
	@Override
	public void messageArrived(MqttDestination dest, MqttMessage msg)
			throws Exception 
	{
		// NOOP
	}
}
