/*
 * Runs a prepared statement's query while keeping it reachable for cancel from another thread.
 * Once cancel has been called, later queries are refused by returning null without executing.
 */
package com.talnoro.ghTester.results.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Regulates access to a prepared-statement, allowing multiple threads to read,
 * write and cancel the statement atomically.
 *
 */
public class CancellablePreparedStatementExecutor {
    private volatile boolean m_isCancelled = false;
    private volatile PreparedStatement m_statement = null;

    public ResultSet executeQuery(final PreparedStatement statement) throws SQLException {
        synchronized(this) {
            if (!m_isCancelled) {
                // Published under the lock, so cancel either sees the statement and cancels it, or
                // sets the flag first and this query is skipped.
                m_statement = statement;
            }
        }

        try {
            if (m_statement == null) {
                return null;
            }
            return statement.executeQuery();
        } finally {
            synchronized(this) {
                // Cleared afterwards so that a later cancel does not touch a finished statement.
                m_statement = null;
            }
        }
    }

    public void cancel() {
        synchronized(this) {
            if (m_statement != null) {
                try {
                    m_statement.cancel();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            m_isCancelled = true;
        }
    }
}
