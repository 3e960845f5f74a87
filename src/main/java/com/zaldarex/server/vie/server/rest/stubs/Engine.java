/*
 * Value object holding a dedicated flag and a list of JVM option strings, compared and hashed by
 * both fields together.
 */
package com.zaldarex.server.vie.server.rest.stubs;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Engine {
    private boolean dedicated = false;

    /**
     * Starts as an empty list so a default-constructed engine prints cleanly; toString calls
     * toArray on it and so needs it non-null, while equals and hashCode accept null.
     */
    private List<String> jvmOptions = new LinkedList<String>();

    public Engine(){       
    }

    public Engine(boolean dedicated, List<String> jvmOptions){
        this.dedicated = dedicated;
        // The caller's list is stored as given, so later changes to it show up in this engine's
        // equality and hash code.
        this.jvmOptions = jvmOptions;
    }

    public boolean isDedicated() {
        return dedicated;
    }

    public void setIsDedicated(boolean dedicatedEngine) {
        this.dedicated = dedicatedEngine;
    }

    public List<String> getJvmOptions() {
        return jvmOptions;
    }

    public void setJvmOptions(List<String> jvmOptions) {
        this.jvmOptions = jvmOptions;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
        result = prime * result + (dedicated ? 1231 : 1237);
        result = prime * result + ((jvmOptions == null) ? 0 : jvmOptions.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Engine other = (Engine) obj;
        if (dedicated != other.dedicated)
            return false;
        // List.equals is order-sensitive, so options ["-Xmx1g", "-Xms1g"] do not equal the same
        // two options reversed.
        if (jvmOptions == null) {
            if (other.jvmOptions != null)
                return false;
        } else if (!jvmOptions.equals(other.jvmOptions))
            return false;
        return true;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Engine [dedicated=" + dedicated + ", jvmOptions=" + Arrays.toString(jvmOptions.toArray()) + "]";
    }
                
}
