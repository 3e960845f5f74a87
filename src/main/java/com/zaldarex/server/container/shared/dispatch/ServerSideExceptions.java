/*
 * Bundles several failures into one dispatch exception: the constructor folds each cause's message
 * into its own message and keeps wrappers that toString lists after a count.
 */
package com.zaldarex.server.container.shared.dispatch;

import java.util.HashSet;
import java.util.Set;

public class ServerSideExceptions extends ServerSideException {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    private Set<Throwable> causes;

    /**
     * Instantiates a new server side exception.
     */
    @SuppressWarnings("unused")
    ServerSideExceptions() {
        // Required for GWT serialization
    }

    /**
     * Instantiates a new customer exception from an existing exception.
     *
     * @param message the message
     * @param causes  the causes
     */
    public ServerSideExceptions(String message, Set<Throwable> causes) {
        super(generateMessage(message, causes));
        this.causes = new HashSet<Throwable>(causes.size());
        for (Throwable e : causes) {
            // Stores a ServerSideException wrapper around each cause, not the original throwable,
            // so getCauses returns wrappers.
            this.causes.add(new ServerSideException(e));
        }
    }

    /**
     * Example: message "Save failed" with causes "a" and "b" gives "Save failed\nCaused by:\n a\n
     * b", in the set's iteration order.
     */
    private static String generateMessage(String message, Set<Throwable> causes) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append("\nCaused by:");
        boolean first = true;
        for (Throwable e : causes) {
            sb.append("\n ");
            sb.append(e.getMessage());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // getMessage already holds the cause messages, so they appear again before each wrapper's
        // toString.
        StringBuilder sb = new StringBuilder(getMessage() + "\nCaused by " + causes.size() + " exception(s):");
        for (Throwable e : causes) {
            sb.append("\nCaused by: ");
            sb.append(e.toString());
        }
        return sb.toString();
    }

    public Set<Throwable> getCauses() {
        return causes;
    }

}
