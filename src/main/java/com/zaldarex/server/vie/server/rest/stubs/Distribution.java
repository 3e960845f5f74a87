package com.zaldarex.server.vie.server.rest.stubs;

/**
 * The distribution enumeration contains the choices for the behaviour or
 * distribution of data required. Note that different fields may use different
 * values.
 * 
 */
public enum Distribution {


	/**
	 * A fixed single value, not from a sequence, not presented with any
	 * distribution.
	 */
	FIXED,


	/**
	 * Uniformly distributed random values. This is the "most random"
	 * distribution.
	 */
	UNIFORM,


	/**
	 * Normally distributed (Gaussian) random values. This emphasises a "common
	 * case" with no real variation and variations that are slightly different
	 * to the common case less frequently than really different cases.
	 */
	GAUSSIAN,


	/**
	 * Playback values as published, preserving the entire distribution in the
	 * source data.
	 */
	AS_PUBLISHED,

	/**
	 * The absence of any delay
	 */
	NO_DELAY,
}
