package com.zaldarex.server.proxies.shared;

/**
 * used to denote subscription levels of proxy observation information
 */
public interface ProxyObservationLevels {
    /**
     * Plain int codes, not an enum; 0 (NONE) is also the value any unset int field holds.
     */
    public static final int NONE = 0;
    public static final int STATISTICS = 1;
    public static final int RESOURCES = 2;
}
