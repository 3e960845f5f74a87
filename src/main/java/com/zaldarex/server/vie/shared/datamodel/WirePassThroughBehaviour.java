package com.zaldarex.server.vie.shared.datamodel;

/**
 * Options for pass-through behaviour.
 */
public enum WirePassThroughBehaviour {

    /**
     * Ordinals follow declaration order: DISCARD 0, DELAY 1, SIMULATE_ERROR 2.
     */
    DISCARD, DELAY, SIMULATE_ERROR
}
