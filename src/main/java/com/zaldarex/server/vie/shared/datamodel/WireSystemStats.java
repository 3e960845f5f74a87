/*
 * A GWT-serializable record of the host figures an agent reports: free physical memory, operating
 * system name and version, architecture, processor count and load average. Everything is set once
 * through the public constructor and read back through getters, with no setters. Without equals or
 * hashCode, two records compare equal only when they are the same object.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * System info collected by an agent.
 */
public class WireSystemStats implements IsSerializable {
    private long freePhysicalMemory;
    private String osName;
    private String osVersion;
    private String architecture;
    private int availableProcessors;
    /**
     * Kept as a double because the value is fractional rather than a count.
     */
    private double loadAverage;

    // for GWT serialisation
    WireSystemStats() {
    }

    /**
     * Arguments are stored as given. No range or null checks are applied, so any negative or null
     * value passes through unchanged.
     */
    public WireSystemStats(long freePhysicalMemory, String osName, String osVersion, String architecture, int availableProcessors, double loadAverage) {
        this.freePhysicalMemory = freePhysicalMemory;
        this.osName = osName;
        this.osVersion = osVersion;
        this.architecture = architecture;
        this.availableProcessors = availableProcessors;
        this.loadAverage = loadAverage;
    }

    public long getFreePhysicalMemory() {
        return freePhysicalMemory;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getArchitecture() {
        return architecture;
    }

    public int getAvailableProcessors() {
        return availableProcessors;
    }

    public double getLoadAverage() {
        return loadAverage;
    }

}
