package com.zaldarex.server.container.shared.dispatch;

/**
 * Server side exception that contains only the information of the 'root' cause, not intermediary throwables.
 * <p>
 */
public class ServerSideSQLException extends ServerSideException {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new server side exception.
     */
    @SuppressWarnings("unused")
    ServerSideSQLException() {
        // Required for GWT serialization
    }

    /**
     * Instantiates a new customer exception from an existing exception.
     *
     * @param message
     *            the message
     * @param cause
     *            the cause
     */
    public ServerSideSQLException(final String message, final Throwable cause) {
        // Only the deepest cause is kept; the throwables in between are dropped.
        super(message, getRootCause(cause));
    }

    /**
     * Instantiates a new customer exception.
     *
     * @param cause
     *            the cause
     */
    public ServerSideSQLException(final Throwable cause) {
        super(getRootCause(cause));
    }

    /**
     * Follows getCause to the end of the chain, or returns t itself when it has no cause. A null t
     * throws.
     */
    public static Throwable getRootCause(Throwable t) {
        Throwable rootCause = null;
        Throwable cause = t.getCause();
        // Stops when a throwable names itself as its cause, which would otherwise loop forever.
        while ((cause != null) && cause != rootCause) {
            rootCause = cause;
            cause = cause.getCause();
        }
        return rootCause != null ? rootCause : t;
    }

}
