package com.zaldarex.vie.comms1.agent;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * The capabilities an agent reports in {@link AgentStatus#getCapabilities()}, and the sets of them that the server asks
 * agents for.
 */
public final class Capabilities {
	/** Running stubs in engines deployed with projects. */
	public static final String STUBS = "com.ibm.rational.rit.capabilities.vie";

	/** No capability asked: every agent matches. */
	public static final Set<String> ANY = Collections.emptySet();

	/**
	 * Immutable one-element set. CORE is this same object, so an agent reporting no capabilities
	 * is assumed to have STUBS.
	 */
	public static final Set<String> RUN_STUBS = Collections.singleton(STUBS);

	/** Assumed for an agent that reports no capabilities. */
	public static final Collection<String> CORE = RUN_STUBS;

	private Capabilities() {
	}
} // Capabilities
