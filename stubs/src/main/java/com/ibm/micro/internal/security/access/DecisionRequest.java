/*
 * Stand-in for IBM MicroBroker's access request (com.ibm.micro.internal.security.access.DecisionRequest), which can't be
 * had: what a client asks to do, handed to AccessController.checkAccess.
 */
package com.ibm.micro.internal.security.access;

public class DecisionRequest {

	/** 1 a topic, 2 a queue, 3 the broker */
	public int resourceType;
	/** 1 publish, 2 subscribe, 16 connect */
	public int action;
	/** the topic (filter) for a topic, else null */
	public String resourceName;

	public DecisionRequest(final int resourceType, final int action, final String resourceName) {
		this.resourceType = resourceType;
		this.action = action;
		this.resourceName = resourceName;
	}
}
