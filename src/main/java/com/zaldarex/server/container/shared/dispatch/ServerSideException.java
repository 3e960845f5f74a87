package com.zaldarex.server.container.shared.dispatch;

import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Server side exception that contains the information of the throwable cause.
 * <p>
 */
public class ServerSideException extends DispatchException {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Returned by decrypt for any input it cannot decode, so callers cannot tell it apart from a
     * decoded result.
     */
    public static final String INVALID_MESSAGE = "Error: Invalid message format.";

    /**
     * Instantiates a new server side exception.
     */
    @SuppressWarnings("unused")
    ServerSideException() {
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
    public ServerSideException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Instantiates a new customer exception.
     *
     * @param message
     *            the message
     */
    public ServerSideException(final String message) {
        super(message);
    }

    /**
     * Instantiates a new customer exception.
     *
     * @param cause
     *            the cause
     */
    public ServerSideException(final Throwable cause) {
        super(cause);
    }

    /**
     * Decodes a string of hex byte pairs, shifting each value alternately by one up or down and reversing the
     * character order. Returns {@link #INVALID_MESSAGE} if the input is not well formed.
     */
    public static String decrypt(String message) {
        // Each decoded character is prepended, so the last hex pair ends up first in the result.
        String out = "";
        int l = message.length();
        // Empty or odd-length input is rejected; a null message throws before this check.
        if (l != 0 && l % 2 == 0) {
            try {
                // Picks the starting shift so the last pair always gets -1. With 2 pairs it starts
                // at +1: pairs 0x41 and 0x42 become 0x42 and 0x41, then their order is reversed.
                boolean odd = (l / 2) % 2 != 0;
                for (int i = 0; i < l; i += 2) {
                    int mod = odd ? -1 : 1;
                    odd = !odd;
                    int value = Integer.parseInt(message.substring(i, i + 2), 16);
                    out = (char) (value + mod) + out;
                }
            } catch (NumberFormatException nfe) {
                // A pair that is not valid hex discards everything decoded so far.
                out = INVALID_MESSAGE;
            }
        } else {
            out = INVALID_MESSAGE;
        }
        return out;
    }

}
