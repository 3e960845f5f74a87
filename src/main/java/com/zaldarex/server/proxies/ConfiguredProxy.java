package com.zaldarex.server.proxies;

import com.zaldarex.vie.comms.logger.Logger;
import com.zaldarex.vie.comms.proxy.Proxy;

import java.util.EnumSet;
import java.util.Set;

/**
 * Server-side record of one registered proxy. It holds its registration, its status and a live
 * configuration builder.
 */
public class ConfiguredProxy {

    public static enum Status {
        Pending,
        OK,
        Warning,
        Disconnected;
    }

    private final Proxy.ProxyType type;
    /**
     * Live builder shared with callers. The setters below lock on it, so other readers and writers
     * should hold the same lock.
     */
    private final Proxy.Configuration.Builder configuration = Proxy.Configuration.newBuilder();
    private final Set<Proxy.ProxyType> supportedTypes;
    private long lastPollTimestamp;
    private Proxy.Registration details;
    private Status status;
    private boolean hadRegistrationProblems;

    public ConfiguredProxy(Proxy.ProxyType type, Proxy.Registration registrationRequest) {
        this.type = type;
        this.details = registrationRequest;
        // Starts as OK, not Pending.
        this.status = Status.OK;
        // EnumSet.of needs a non-null type, and the proxy always supports its own type.
        this.supportedTypes = EnumSet.of(type);
        // Extra capabilities come from the registration, and duplicates of the own type are
        // absorbed by the set.
        supportedTypes.addAll(registrationRequest.getAdditionalCapabilityList());
    }

    public long getLastPollTimestamp() {
        return lastPollTimestamp;
    }

    public void setLastPollTimestamp(long lastPollTimestamp) {
        this.lastPollTimestamp = lastPollTimestamp;
    }

    public Status getStatus() {
        return this.status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getStatusString() {
        return status.toString();
    }

    public Proxy.Registration getDetails() {
        return details;
    }

    public Proxy.Configuration.Builder getConfiguration() {
        return configuration;
    }

    public Proxy.ProxyType getType() {
        return this.type;
    }

    public boolean isSupportedType(Proxy.ProxyType proxyType) {
        return supportedTypes.contains(proxyType);
    }

    /**
     * @return true if we failed to perform some part of this proxy's registration at the time it registered
     */
    public boolean hadRegistrationProblems() {
        return hadRegistrationProblems;
    }

    /**
     * Indicate whether we failed to perform some part of this proxy's registration at the time it registered
     */
    public void hadRegistrationProblems(boolean hadRegistrationProblems) {
        this.hadRegistrationProblems = hadRegistrationProblems;
    }

    /**
     * Updates both the registration details and the configuration. The timestamp moves only when
     * the level really changes.
     */
    public void setLogLevel(String logLevel) {
        // check if level is valid, throws IllegalArgumentException if not
        Logger.LogEvent.Level level = Logger.LogEvent.Level.valueOf(logLevel);
        // Runs after the valueOf check, so an unknown level name leaves details unchanged. It is
        // written outside the configuration lock.
        details = details.toBuilder().setLogLevel(level).build();
        synchronized (configuration) {
            // do not update configuration value if log level has not changed
            if (level != configuration.getLogLevel()) {
                configuration.setLogLevel(level);
                // Log level changes use their own timestamp, separate from setLastUpdated.
                configuration.setLastLogLevelUpdate(System.currentTimeMillis());
            }
        }
    }

    public void setObservationLevel(int obsLevel) {
        synchronized (configuration) {
            // do not update configuration value if observation level has not changed
            if (obsLevel != configuration.getObservationLevel()) {
                configuration.setObservationLevel(obsLevel);
                // Observation level changes bump setLastUpdated, not the log level timestamp.
                configuration.setLastUpdated(System.currentTimeMillis());
            }
        }
    }

}
