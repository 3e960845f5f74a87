/*
 * Search categories, each tied to the lowercase plural text used for it in URLs, with lookup
 * mapping that text back to a constant.
 */
package com.zaldarex.server.results.shared.datamodel;

/**
 * Enum representing the results search type
 */
public enum ResultsSearchType {

    SUITE("suites"),
    TEST("tests"),
    STUB("stubs"),
    TEST_CYCLE("testcycles");

    private final String urlValue;

    ResultsSearchType(String urlValue) {
        this.urlValue = urlValue;
    }

    public String getUrlValue() {
        return urlValue;
    }

    public static ResultsSearchType lookup(String urlValue) {
        for (ResultsSearchType type : values()) {
            if (type.getUrlValue().equals(urlValue)) {
                return type;
            }
        }
        // Reached for unknown or null text, so callers must check for null. For example, "tests"
        // gives TEST, while "test" gives null.
        return null;
    }
}
