package com.zaldarex.server.vie.server.scenarios;

/**
 * Super-type for scenario-related {@link Exception}s.
 */
public abstract class ScenarioException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates an {@link Exception} with the specified message.
     */
    public ScenarioException(final String message) {
        // The message is stored as given, so subclasses pass text that is already localized.
        super(message);
    }

}
