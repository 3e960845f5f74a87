/*
 * Read-only snapshot of an agent host's free memory, operating system, architecture, processor
 * count and load average, filled once by the public constructor and read back through getters; it
 * implements GWT's IsSerializable so it can cross GWT RPC.
 */
package com.zaldarex.server.vie.server.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class AgentSystemStats implements IsSerializable {

    private long freePhysicalMemory;

    private String osName;

    private String osVersion;

    private String architecture;

    private int availableProcessors;

    private double loadAverage;

    /**
     * GWT serialization needs a no-argument constructor to create the object before filling its
     * fields, which is also why those fields are not final.
     */
    @SuppressWarnings("unused")
    AgentSystemStats() {
    }

    public AgentSystemStats(long freePhysicalMemory, String osName, String osVersion, String architecture,
        int availableProcesors, double loadAverage) {
        super();
        this.freePhysicalMemory = freePhysicalMemory;
        this.osName = osName;
        this.osVersion = osVersion;
        this.architecture = architecture;
        this.availableProcessors = availableProcesors;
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
