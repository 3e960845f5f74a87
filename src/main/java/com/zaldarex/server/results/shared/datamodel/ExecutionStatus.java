package com.zaldarex.server.results.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The status of an execution, as the results database names it.
 */
public enum ExecutionStatus implements IsSerializable {
    PASSED("Passed"),
    FAILED("Failed"),
    RUNNING("Running");

    private final String name;

    private ExecutionStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the status of the given name (in any case), or null when there is none or it is unknown
     */
    public static ExecutionStatus resolve(String name) {
        for (ExecutionStatus status : values()) {
            // equalsIgnoreCase is false for a null argument, so a null name falls through to null
            // without an exception.
            if (status.name.equalsIgnoreCase(name)) {
                return status;
            }
        }
        return null;
    }
}
