/*
 * The three OSLC automation resource kinds, each paired with its rdf:type value. from maps a type
 * string back to its constant.
 */
package com.zaldarex.server.oslc.shared.datamodel;

public enum ResourceType {
    AUTO_PLAN("oslc_auto:AutomationPlan"),
    AUTO_REQUEST("oslc_auto:AutomationRequest"),
    AUTO_RESULT("oslc_auto:AutomationResult");

    public static final String PARAMETER_NAME = "rdf:type";

    private final String identifier;

    private ResourceType(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Searches values() in declaration order and returns null for an unknown or null identifier,
     * because String.equals(null) is false.
     */
    public static ResourceType from(String resourceTypeIdentifier) {
        for (ResourceType resourceType : values())
            if (resourceType.getIdentifier().equals(resourceTypeIdentifier))
                return resourceType;
        return null;
    }
}
