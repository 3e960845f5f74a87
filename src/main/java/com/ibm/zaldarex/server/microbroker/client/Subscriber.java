package com.ibm.zaldarex.server.microbroker.client;

import com.ibm.micro.client.MqttCallback;
import com.ibm.micro.client.MqttClient;
import com.ibm.micro.client.MqttConnectOptions;
import com.ibm.micro.client.MqttDeliveryToken;
import com.ibm.micro.client.MqttDestination;
import com.ibm.micro.client.MqttException;
import com.ibm.micro.client.MqttMessage;
import com.ibm.micro.client.MqttSubscriptionOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class provides a wrapper for the MQTT client interface used 
 * for receiving messages from MicroBroker. 
 *
 */
public class Subscriber implements MqttCallback
{
	/**
	 * the local MicroBroker URL
	 */
	private static final String BROKER_URL = "local://RTCPBroker";
	
	/**
	 * instance of {@link MessageReceiver} that receives
	 * messages from MicroBroker
	 */
	private final MessageReceiver receiver;
	
	/**
	 * The Client ID must be unique. Required to help the server track the current state of clients. 
     * A unique ID is typically more than just the currently running process, you should try and use an 
     * ID that has some affiliation to the real-life context and could be considered unique. Note that 
     * if client can restart, it must use the same ID as the previous run to keep track of its state.
     */
    private final String clientID;
    /**
     * These are the topics this client has asked the broker for; subscribe and unsubscribe keep
     * the set in step.
     */
    private final Set<String> subscribedTopics = new HashSet<String>();

    private MqttClient client = null;

    public Subscriber(String uniqueName, MessageReceiver receiver) throws Exception
    {
        clientID = uniqueName;
        this.receiver = receiver;
        client = new MqttClient(BROKER_URL, clientID);
        // The callback is set here, before connect can be called, so no message arrives without
        // it.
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
     * Subscribe to messages published to the given topics
     * @param topics the topics to subscribe
     * @throws Exception
     */
    public void subscribe(Set<String> topics) throws Exception
    {
    	List<String> newTopics = new ArrayList<String>();
    	for(String t : topics) {
    		// Set.add returns false for a topic already held, so each topic is sent to the broker
    		// once however often it is asked for.
    		if(subscribedTopics.add(t))
    		{
    			newTopics.add(t);
    		}
    	}
    	
    	// When nothing is new, the broker is not called.
    	if(newTopics.size() > 0) {
            MqttSubscriptionOptions subscribeOptions = new MqttSubscriptionOptions();
 
            // QoS 2 is MQTT's exactly-once delivery.
            subscribeOptions.setQos(2);
 
            MqttSubscriptionOptions[] options = new MqttSubscriptionOptions[newTopics.size()];
            // One options object serves every topic; the two arrays must match in length, one
            // option per topic.
            Arrays.fill(options, subscribeOptions);
            client.subscribe(newTopics.toArray(new String[newTopics.size()]), options);
    	}
    }
    
    /**
     * Unsubscribes the given topics
     * @param topics
     * @throws Exception
     */
    public void unsubscribe(Set<String> topics) throws Exception
    {
    	// All given topics go to the broker, even ones never subscribed; the set changes only if
    	// the call does not throw.
    	client.unsubscribe(topics.toArray(new String[topics.size()]));
    	subscribedTopics.removeAll(topics);
    }
    
    /**
     * Unsubscribes all to which this instance of the client subscribed
     * @throws Exception
     */
    public void unsubscribeAllTopics() throws Exception
    {
    	// The set is cleared only if the broker call does not throw.
    	client.unsubscribe(subscribedTopics.toArray(new String[subscribedTopics.size()]));
    	subscribedTopics.clear();
    }
    
    /**
     * Disconnect from the server
     * @throws Exception
     */
    public void disconnect() throws Exception
    {
    	client.disconnect();
    }
    
	/*
     * (non-Javadoc)
     * @see com.ibm.micro.client.MqttCallback#connectionLost
     */
   @Override
	public void connectionLost(Throwable cause)
	{
		// NOOP
	}
    
    /*
     * (non-Javadoc)
     * @see com.ibm.micro.client.MqttCallback#deliveryComplete
     */
   @Override
	public void deliveryComplete(MqttDeliveryToken token)
	{
		// NOOP
	}

   /*
    * (non-Javadoc)
    * @see com.ibm.micro.client.MqttCallback#deliveryFailed
    */
    @Override
	public void deliveryFailed(MqttDeliveryToken token, MqttException ex)
	{
		// NOOP
	}

	/*
     * (non-Javadoc)
     * @see com.ibm.micro.client.MqttCallback#messageArrived
     * deliver the message to the client
     */
     @Override
	public void messageArrived(MqttDestination dest, MqttMessage msg)
			throws Exception
	{
		// The payload bytes and topic name go to the receiver; an exception from it propagates to
		// the MQTT client.
		receiver.onMessage(msg.getBytesPayload(), dest.getName());
	}
}
