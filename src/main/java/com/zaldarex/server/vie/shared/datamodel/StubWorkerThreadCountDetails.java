/*
 * A GWT-serializable wrapper around a worker thread count, kept as the text it was given and never
 * parsed as a number. Equality compares that text with null treated as a value of its own, and
 * toString returns it unchanged.
 */
package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

public class StubWorkerThreadCountDetails implements IsSerializable {
    private String workerThreadCount;

    StubWorkerThreadCountDetails() {
        // for GWT serialization
    }

    public StubWorkerThreadCountDetails(String threadCount) {
        this.workerThreadCount = threadCount;
    }

    public String getWorkerThreadCount() {
        return workerThreadCount;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash is 31 + the string's hash, or 31 when the count is null.
        result = prime * result + ((workerThreadCount == null) ? 0 : workerThreadCount.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // instanceof also accepts subclasses, and it rejects null without a separate check.
        if (!(other instanceof StubWorkerThreadCountDetails)) {
            return false;
        }

        StubWorkerThreadCountDetails otherDetails = (StubWorkerThreadCountDetails) other;
        // Null on both sides counts as equal. Null on one side only is unequal.
        if (otherDetails.workerThreadCount != null) {
            if (!otherDetails.workerThreadCount.equals(this.workerThreadCount)) {
                return false;
            }
        } else if (this.workerThreadCount != null) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Returns the raw count, which may be null rather than a placeholder string.
        return workerThreadCount;
    }
}
