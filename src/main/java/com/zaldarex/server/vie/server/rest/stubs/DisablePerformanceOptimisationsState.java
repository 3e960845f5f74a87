/*
 * Holds one flag telling whether a stub configuration turns its performance optimisations off.
 * Equality, hashing and text all depend only on that flag.
 */
package com.zaldarex.server.vie.server.rest.stubs;

/**
 * Whether a stub configuration of the REST API turns the stub's performance optimisations off.
 */
public class DisablePerformanceOptimisationsState {

    /**
     * Defaults to false when the no-arg constructor is used.
     */
    private boolean optimisationDisabled;

    public DisablePerformanceOptimisationsState() {
    }

    public DisablePerformanceOptimisationsState(boolean optimisationDisabled) {
        this.optimisationDisabled = optimisationDisabled;
    }

    public boolean isOptimisationDisabled() {
        return optimisationDisabled;
    }

    public void setOptimisationDisabled(boolean optimisationDisabled) {
        this.optimisationDisabled = optimisationDisabled;
    }

    @Override
    public int hashCode() {
        // Gives each of the two states its own fixed hash, so two objects that are equal by the
        // flag always hash alike.
        return optimisationDisabled ? 1231 : 1237;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        // The getClass check above means a subclass instance never equals this class, even with
        // the same flag.
        return optimisationDisabled == ((DisablePerformanceOptimisationsState) obj).optimisationDisabled;
    }

    @Override
    public String toString() {
        // Prints just "true" or "false", with no class name.
        return String.valueOf(optimisationDisabled);
    }
}
