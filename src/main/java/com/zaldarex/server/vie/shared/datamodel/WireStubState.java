package com.zaldarex.server.vie.shared.datamodel;

/**
 * defines stub state in the system.
 */
public enum WireStubState {
    /**
     * Ordinals follow declaration order, from RUNNING 0 to STOPPED 6.
     */
    RUNNING, DEPLOYING, STOPPING, ERROR, SETTING, RESETTING, STOPPED
}
