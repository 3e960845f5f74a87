package com.talnoro.sql;

import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.List;

/**
 * General SQL utilities class
 *
 */
public class SQLUtils {

    private SQLUtils() {
    }

    /**
     * Indicates whether the given {@link Throwable} is the result of a data integrity violation (column level constraints not met)
     *
     * @param t The throwable to check
     * @return if the {@link Throwable} is the result of an integrity violation.
     */
    public static boolean isIntegrityConstraintViolation(Throwable t) {
        if (t instanceof SQLIntegrityConstraintViolationException) {
            return true;
        } else if (t instanceof SQLException) {
            String sqlState = ((SQLException) t).getSQLState();
            // SQLSTATE class 23 is integrity constraint violation, so "23000" and "23505" both
            // match; a null state does not.
            return sqlState != null && sqlState.startsWith("23");
        }
        return false;
    }

    /**
     * Extracts a list of SQL statement from a string of SQL. This handles the case where multiple statements are
     * separated by a semi-colon and where statements inline data that has semi-colons inline.
     *
     * @param sql The SQL to extract statements from.
     *
     * @return A non-{@code null} list of SQL statements. Never <code>null</code>.
     */
    public static List<String> extractSQLStatements(String sql) {
        List<String> ret = new ArrayList<String>();

        boolean inQuoteMode = false;
        // split drops trailing empty strings, so "a;b;;" yields "a" and "b", and "" yields an
        // empty list.
        String[] split = sql.split(";");
        for (int splitIndex = 0; splitIndex < split.length; splitIndex++) {
            String splitPart = split[splitIndex];
            boolean appendToPrevious = inQuoteMode;

            for (char c : splitPart.toCharArray()) {
                if (c == '\'') {
                    // Each single quote toggles the mode, so an escaped '' toggles twice and
                    // leaves it unchanged.
                    inQuoteMode = !inQuoteMode;
                }
            }

            if (appendToPrevious) {
                // "INSERT INTO t VALUES('a;b'); SELECT 1" splits into "...('a", "b')" and " SELECT
                // 1"; the second rejoins the first. ret is never empty here, since the previous
                // part was added.
                splitPart = ret.remove(ret.size() - 1) + ";" + splitPart;
            }

            // Only a blank last part is dropped; blank middle parts and surrounding whitespace are
            // kept.
            if (splitIndex != split.length - 1 || !splitPart.matches("^\\s*$")) {
                ret.add(splitPart);
            }
        }

        return ret;
    }
}
