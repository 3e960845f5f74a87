/*
 * Holds a domain's settings as edited in the client: name, description, optional database override
 * settings and its environments. Identity rests on the numeric id alone, so equals and hashCode
 * stay stable while name and the other fields are edited. toString gives the name for display.
 */
package com.zaldarex.server.container.client.datamodel;

import com.zaldarex.server.container.shared.datamodel.DomainId;

import java.util.List;

/**
 * A domain as the administration screens show and edit it, with its environments.
 */
public class Domain {

    /**
     * Final, and the only field used by equals and hashCode.
     */
    private final long id;
    private String name;
    private String description;
    private boolean usingDatabaseOverrides;
    private String databaseDriverClass;
    private String databaseUrl;
    private String databaseUsername;
    private final String databasePassword;
    /**
     * The list passed in is kept and returned as is, not copied.
     */
    private final List<Environment> environments;

    public Domain(long id, String name, String description, boolean usingDatabaseOverrides, String databaseDriverClass,
            String databaseUrl, String databaseUsername, String databasePassword, List<Environment> environments) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.usingDatabaseOverrides = usingDatabaseOverrides;
        this.databaseDriverClass = databaseDriverClass;
        this.databaseUrl = databaseUrl;
        this.databaseUsername = databaseUsername;
        this.databasePassword = databasePassword;
        this.environments = environments;
    }

    public long getId() {
        return id;
    }

    /**
     * Builds a new DomainId from the same id on each call.
     */
    public DomainId getLogicalIdentifier() {
        return new DomainId(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUsingDatabaseOverrides() {
        return usingDatabaseOverrides;
    }

    public void setUsingDatabaseOverrides(boolean usingDatabaseOverrides) {
        this.usingDatabaseOverrides = usingDatabaseOverrides;
    }

    public String getDatabaseDriverClass() {
        return databaseDriverClass;
    }

    public void setDatabaseDriverClass(String databaseDriverClass) {
        this.databaseDriverClass = databaseDriverClass;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public void setDatabaseUrl(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public String getDatabaseUsername() {
        return databaseUsername;
    }

    public void setDatabaseUsername(String databaseUsername) {
        this.databaseUsername = databaseUsername;
    }

    public String getDatabasePassword() {
        return databasePassword;
    }

    public List<Environment> getEnvironments() {
        return environments;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves. Id 5 gives 5; id
        // 4294967296 (1L << 32) gives 1.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        // Two domains with the same id are equal even if their names differ; instanceof also
        // rejects null.
        return obj instanceof Domain && ((Domain) obj).id == id;
    }

    @Override
    public String toString() {
        // Returns the name, possibly null, as the text shown in lists.
        return name;
    }
}
