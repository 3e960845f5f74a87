package com.zaldarex.server.vie.server.rest.stubs;

/**
 * The level enumeration contains options for everything that has a
 * "level of something". This covers log levels, and behaviour levels.
 */
public enum Level {

	/**
	 * Use a default value
	 */
	DEFAULT,
	
	/**
	 * Turn off this level
	 */
	NONE, 


	/**
	 * Basic production logging details
	 */
	NORMAL,


	/**
	 * The highest level, all the details and all the extra messages.
	 */
	DEBUG,
}
