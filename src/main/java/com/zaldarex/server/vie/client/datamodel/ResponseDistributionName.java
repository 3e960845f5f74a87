/*
 * Names the five distribution kinds a ResponseTime can carry.
 */
package com.zaldarex.server.vie.client.datamodel;

public enum ResponseDistributionName
{
	FIXED,
	UNIFORM,
	GAUSSIAN,
	AS_PUBLISHED,
	NO_DELAY;
}
