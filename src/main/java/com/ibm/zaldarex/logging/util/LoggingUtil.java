package com.ibm.zaldarex.logging.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentHashMap;

public class LoggingUtil {

    private static final ConcurrentHashMap<String, Long> LOG_SUPPRESSION_TIMES = new ConcurrentHashMap<String, Long>();

    public static String getStackTraceAsString(final Throwable th) {
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    public static boolean isEmpty(final String value) {
        return (value == null || value.length() == 0);
    }

    public static String defaultIfEmpty(final String value, final String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    public static <T extends Enum<T>> T defaultIfNotEnumValue(final String value, final T defaultValue) {
        for (T enumValue : defaultValue.getDeclaringClass().getEnumConstants()) {
            // Matching ignores case, and a null value matches nothing, so the default is returned.
            // defaultValue must not be null.
            if (enumValue.name().equalsIgnoreCase(value)) {
                return enumValue;
            }
        }
        return defaultValue;
    }

    /**
     * Provides a sequence of characters on the right of the source string. May not be used as a complete string padding replacement;
     * if the source is not shorter than the padding, it is returned unchanged.
     * 
     * @param s The source string
     * @param padding A source of padding characters
     * @return The source string padded to length of the padding string
     */

    public static String padRight(final String s, final String padding) {
        int length = s.length();
        if (length < padding.length()) {
            StringBuilder sb = new StringBuilder(s);
            // Appends padding from index s.length() onward: "ab" with "-----" gives "ab---".
            sb.append(padding, length, padding.length());
            return sb.toString();
        } else {
            return s;
        }
    }

    /**
     * Performs global suppression of a log message at a point in time, allowing a class which invokes logging to ensure the same type
     * of message is not logged for a given key until the supression duration expires.
     * 
     * @param key Per key suppression of the message
     * @param suppressionPeriod How long the key may not be used to permit logging
     * @return True if logging should proceed.
     */
    public static boolean shouldLogSuppressableMessage(String key, long suppressionPeriod) {
        long now = System.currentTimeMillis();
        Long supressionEnd = LOG_SUPPRESSION_TIMES.get(key);
        // Expiry is strict, so a call in the same millisecond as the stored end is still
        // suppressed.
        if (supressionEnd == null || supressionEnd < now) {
            Long newSupressionEnd = now + suppressionPeriod;
            // put returns the value it replaced, so this detects whether another thread changed
            // the entry after the read above.
            Long existing = LOG_SUPPRESSION_TIMES.put(key, newSupressionEnd);
            // Only the caller whose put replaced nothing, or replaced exactly the expired end it
            // read, logs. Of two racing callers that both saw no entry, the second gets the
            // first's value back and returns false.
            if (existing == null || (supressionEnd != null && existing.longValue() == supressionEnd.longValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the suppression period for the given keys ({@link #shouldLogSuppressableMessage(String, long)}). Allows future logging
     * of messages with the same keys.
     * 
     * @param keys Variable number of keys to end suppression for.
     * @return True if any of the keys was suppressed.
     */
    public static boolean endSuppression(String... keys) {
        boolean wasSuppressed = false;
        for (String key : keys) {
            if (LOG_SUPPRESSION_TIMES.get(key) != null) {
                // Checks remove's result rather than the get, because another thread may remove
                // the key in between. Only actual removals count.
                Long l = LOG_SUPPRESSION_TIMES.remove(key);
                if (l != null) {
                    wasSuppressed = true;
                }
            }
        }
        return wasSuppressed;
    }

    static void clearLogSuppressionMap() {
        LOG_SUPPRESSION_TIMES.clear();
    }

}
