/*
 * Lightweight record of a stub with an id, display name, project identifier, environment and
 * version, plus one shared instance standing for the live system. equals and hashCode cover
 * environment, id, project identifier and version but leave the name out. Project identifiers
 * compare by suffix rather than exact text, and hashCode is shaped so this looser match stays
 * consistent with hashing. Environment, name and project identifier can be changed after
 * construction.
 */
package com.zaldarex.server.vie.server.datamodel;

import com.zaldarex.server.container.server.datamodel.Environment;

import java.util.Date;

/**
 * <p>
 * Stub provides a lightweight representation of a stub, holding the minimal information necessary to identify it and
 * present useful information to a user.
 * </p>
 * 
 */
public class Stub {

    public static final String LIVE_SYSTEM = "Live System";

    /**
     * Shared instance returned by getLiveSystemStub; it uses the live-system label as id, name and
     * project identifier, an empty version and an environment named "NONE".
     */
    private static final Stub LIVE_SYSTEM_STUB = new Stub(LIVE_SYSTEM, LIVE_SYSTEM, LIVE_SYSTEM, "",
        new Environment("NONE"));

    private final String stubId;

    private String stubName;

    private String projectIdentifier;

    private Environment environment;

    private final String vappVersion;

    public Stub(final String stubId, final String stubName, final String projectIdentifier, final String vappVersion,
        final Environment environment, final Date deploymentDate) {

        this(stubId, stubName, projectIdentifier, vappVersion, environment);
    }

    public Stub(final String stubId, final String stubName, final String projectIdentifier, final String vappVersion,
        final Environment environment) {
        this.stubId = stubId;
        this.stubName = stubName;
        this.projectIdentifier = projectIdentifier;
        this.vappVersion = vappVersion;
        this.environment = environment;
    }

    /**
     * Getter for property stubId.
     * 
     * @return Value of property stubId.
     */
    public String getStubId() {
        return stubId;
    }

    /**
     * Getter for property stubName.
     * 
     * @return Value of property stubName.
     */
    public String getStubName() {
        return stubName;
    }

    /**
     * Getter for property vappVersion.
     * 
     * @return Value of property vappVersion.
     */
    public String getVappVersion() {
        return vappVersion;
    }

    /**
     * Getter for property projectIdentifier.
     * 
     * @return Value of property projectIdentifier.
     */
    public String getProjectIdentifier() {
        return projectIdentifier;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((environment == null) ? 0 : environment.hashCode());
        result = prime * result + ((stubId == null) ? 0 : stubId.hashCode());
        // Only whether projectIdentifier is null feeds the hash, never its text, because equals
        // treats suffix-related identifiers such as "group.orders" and "orders" as equal, and
        // hashing their text would give those equal stubs different hashes.
        result = prime * result + ((projectIdentifier == null) ? 0 : 1);
        result = prime * result + ((vappVersion == null) ? 0 : vappVersion.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Stub other = (Stub) obj;
        if (environment == null) {
            if (other.environment != null) {
                return false;
            }
        } else if (!environment.equals(other.environment)) {
            return false;
        }
        if (stubId == null) {
            if (other.stubId != null) {
                return false;
            }
        } else if (!stubId.equals(other.stubId)) {
            return false;
        }
        // Project identifiers match if either one ends with the other, so compare
        // each way
        if (projectIdentifier == null) {
            // A null identifier matches only another null. Otherwise suffix matching applies:
            // "group.orders" and "orders" are equal because the first ends with the second, while
            // "orders" and "billing" reach the return false below. Since every string ends with
            // the empty string, an empty identifier matches any non-null one.
            if (other.projectIdentifier != null) {
                return false;
            }
        } else if (other.projectIdentifier == null
            || !(projectIdentifier.endsWith(other.projectIdentifier) || other.projectIdentifier
                .endsWith(projectIdentifier))) {
            return false;

        }
        if (vappVersion == null) {
            if (other.vappVersion != null) {
                return false;
            }
        } else if (!vappVersion.equals(other.vappVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Stub [stubId=" + stubId + ", stubName=" + stubName + ", vappVersion=" + vappVersion + "]";
    }

    public static Stub getLiveSystemStub() {
        return LIVE_SYSTEM_STUB;
    }

    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Changes both equals and hashCode, so a stub should not be changed this way while it sits in
     * a hash-based collection.
     */
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    /**
     * The name is not part of equals or hashCode, so renaming leaves equality and hashing
     * unchanged.
     */
    public void setName(String name) {
        this.stubName = name;
    }

    /**
     * Package-private, so only code in this package can change it; the new value changes equality,
     * and switching between null and non-null also changes the hash.
     */
    void setProjectIdentifier(String projectIdentifier) {
        this.projectIdentifier = projectIdentifier;
    }

}
