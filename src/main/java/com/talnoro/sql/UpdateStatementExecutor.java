/*
 * Runs one SQL update through a DataSource. execute opens a connection, prepares the statement,
 * lets prepare bind parameters, and runs executeUpdate. It then closes the statement and the
 * connection in a finally block. Each call takes a new connection.
 */
package com.talnoro.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

/*
 * Handles obtaining and disposing of the connection and statement for a single update. Subclasses supply the
 * statement parameters.
 */
public class UpdateStatementExecutor {
    private final DataSource datasource;
    private final String sql;

    public UpdateStatementExecutor(DataSource datasource, String sql) {
        this.datasource = datasource;
        this.sql = sql;
    }

    /**
     * Hook called after the statement is prepared and before it runs; it does nothing here, which
     * suits SQL without parameters.
     */
    protected void prepare(PreparedStatement stmt) throws SQLException {

    }

    /**
     * @return the number of rows changed
     */
    public int execute() throws SQLException {
        Connection cn = null;
        PreparedStatement stmt = null;
        try {
            cn = datasource.getConnection();
            stmt = cn.prepareStatement(sql);
            prepare(stmt);
            return stmt.executeUpdate();
        } catch (SQLException s) {
            // Log the failing SQL at FINE level before rethrowing.
            Logger.getLogger(UpdateStatementExecutor.class.getName()).log(Level.FINE, sql + " -> " + s.toString());
            // The same exception is rethrown after logging, so callers still see the failure.
            throw s;
        } finally {
            // Close failures are logged at SEVERE but not thrown, so they never replace the
            // returned count or the exception in flight. The statement is closed before its
            // connection.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqlE) {
                    Logger.getLogger(UpdateStatementExecutor.class.getName()).log(Level.SEVERE, null, sqlE);
                }
            }
            if (cn != null) {
                try {
                    cn.close();
                } catch (SQLException sqlE) {
                    Logger.getLogger(UpdateStatementExecutor.class.getName()).log(Level.SEVERE, null, sqlE);
                }
            }
        }
    }
}
