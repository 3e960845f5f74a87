/*
 * Stand-in for IBM MicroBroker's access controller factory
 * (com.ibm.micro.internal.security.access.AccessControllerFactory), which can't be had: it names the AccessController
 * class of the clients, and the stand-in broker makes one from it when it starts.
 */
package com.ibm.micro.internal.security.access;

import com.ibm.micro.spi.AccessController;

public final class AccessControllerFactory {

	private static volatile String clientAccessControllerClass;

	private AccessControllerFactory() {
	}

	public static void setClientAccessControllerClass(final String className) {
		clientAccessControllerClass = className;
	}

	/**
	 * @return a new, initialised controller of the class set, for a broker that starts
	 * @throws IllegalStateException when no class is set or it can't run on this JVM
	 */
	public static AccessController createClientAccessController() throws Exception {
		final String className = clientAccessControllerClass;
		if (className == null) {
			throw new IllegalStateException("No client access controller class is set");
		}
		final AccessController controller = (AccessController) Class.forName(className).getDeclaredConstructor().newInstance();
		if (!controller.isSupportedOnJVM()) {
			throw new IllegalStateException("The access controller " + className + " does not run on this JVM");
		}
		controller.initialise();
		return controller;
	}
}
