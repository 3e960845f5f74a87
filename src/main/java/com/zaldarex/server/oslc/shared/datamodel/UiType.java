/*
 * OSLC UI modes, each paired with the value of the uiType parameter. from turns that value back
 * into a constant.
 */
package com.zaldarex.server.oslc.shared.datamodel;

public enum UiType {
    SELECTION_SINGLE("oslc:Zero-or-one"),
    SELECTION_MULTIPLE("oslc:Zero-or-many"),
    CREATION("oslc:creationDialog"),
    SMALL_PREVIEW("oslc:smallPreview"),
    LARGE_PREVIEW("oslc:largePreview");

    public static final String PARAMETER_NAME = "uiType";

    private final String identifier;

    private UiType(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Searches values() in order; for example, "oslc:creationDialog" gives CREATION, while an
     * unmatched or null string gives null.
     */
    public static UiType from(String uiTypeIdentifier) {
        for (UiType uiType : values())
            if (uiType.getIdentifier().equals(uiTypeIdentifier))
                return uiType;
        return null;
    }
}
