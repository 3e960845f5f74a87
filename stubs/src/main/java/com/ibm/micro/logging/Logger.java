/*
 * Stand-in for IBM MicroBroker's logger (com.ibm.micro.logging.Logger), which can't be had. The broker handed one to
 * AccessCtrlHandle.dump; this stand-in never calls dump, so the type has no members.
 */
package com.ibm.micro.logging;

public interface Logger {
}
