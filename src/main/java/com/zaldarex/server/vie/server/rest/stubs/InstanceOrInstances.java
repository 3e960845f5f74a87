/*
 * Empty class with no fields or methods; its instances carry no state.
 */
package com.zaldarex.server.vie.server.rest.stubs;

public class InstanceOrInstances {
}
