/*
 * Named model type with a uuid that also carries the contained stub list it inherits from
 * Stubable.
 */
package com.zaldarex.vie.comms.deployment1;

public interface Operation extends Stubable {
	String getName();
	void setName(String value);

	String getUuid();
	void setUuid(String value);
} // Operation
