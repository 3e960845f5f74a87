/*
 * Stand-in for IBM MicroBroker's access-control environment (com.ibm.micro.internal.security.access.Environment), which
 * can't be had. The callers only pass it on to AccessCtrlHandle; the stand-in broker has none to give and passes null.
 */
package com.ibm.micro.internal.security.access;

public class Environment {
}
