/*
 * Stand-in for IBM MicroBroker's access controller interface (com.ibm.micro.spi.AccessController), which can't be had.
 * The stand-in broker (com.ibm.micro.admin.LocalBroker) makes one of the class named through AccessControllerFactory
 * and asks it about every connection, publication and subscription of a client from outside the server.
 */
package com.ibm.micro.spi;

import com.ibm.micro.internal.security.access.AccessCtrlHandle;
import com.ibm.micro.internal.security.access.DecisionRequest;
import com.ibm.micro.internal.security.access.Environment;

public interface AccessController {

	/**
	 * Called once when the broker starts.
	 */
	void initialise() throws Exception;

	/**
	 * @return 1 to allow the request, 0 to deny it
	 */
	int checkAccess(AccessCtrlHandle handle, DecisionRequest request);

	/**
	 * @return the handle of a client that connects with this user name
	 */
	AccessCtrlHandle init(String username, Environment environment);

	/**
	 * @return whether the controller can run here; the broker does not start with one that can't
	 */
	boolean isSupportedOnJVM() throws Error;
}
