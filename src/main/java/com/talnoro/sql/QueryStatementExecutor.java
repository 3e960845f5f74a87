/*
 * Runs one SQL query by opening a connection, preparing the statement and reading the result set
 * through a chain of overridable execute methods: execute() calls execute(Connection), which calls
 * prepare and then execute(PreparedStatement), which passes the result set to execute(ResultSet).
 * Each resource is closed in a finally block, innermost first. A failed close is logged at SEVERE
 * and swallowed, so it never replaces the query's result or exception.
 */
package com.talnoro.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

/* 
 * Handles obtaining and disposing of the connection, statement and result set for a single query. Subclasses
 * supply the statement parameters and the handling of the results.
 */
public class QueryStatementExecutor<T> {
    private final DataSource datasource;
    private final String sql;
    
    public QueryStatementExecutor(DataSource datasource, String sql) {
        this.datasource = datasource;
        this.sql=sql;
    }
    
    /**
     * Called after prepareStatement and before the query runs. The default binds nothing, so the
     * SQL must have no parameter markers unless a subclass overrides this.
     */
    protected void prepare(PreparedStatement stmt) throws SQLException {
        
    }
    
    protected T execute(PreparedStatement stmt) throws SQLException {        
        ResultSet rs = stmt.executeQuery();
        try {
            return execute(rs);                    
        } finally {                
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {    
                    Logger.getLogger(QueryStatementExecutor.class.getName()).log(Level.SEVERE, null, e);
                }
            }
        }
    }
    
    /**
     * The default yields null, so execute() returns null unless a subclass reads the rows here.
     * The result set is closed as soon as this returns, so it must not be kept.
     */
    protected T execute(ResultSet rs) throws SQLException {
        return null;        
    }
    
    protected T execute(Connection cn) throws SQLException {
        PreparedStatement stmt = null;
        
        try {                        
            stmt = cn.prepareStatement(sql);
            prepare(stmt);
         
            return execute(stmt);                                            
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqlE) {                    
                    Logger.getLogger(QueryStatementExecutor.class.getName()).log(Level.SEVERE, null, sqlE);
                }
            }
        }
    }
            
    public T execute() throws SQLException {
        Connection cn = null;
        try {
            cn = datasource.getConnection();
            return execute(cn);                        
        } catch (SQLException s) {
            // Log the failing SQL at FINE level before rethrowing.
            Logger.getLogger(QueryStatementExecutor.class.getName()).log(Level.FINE, sql + " -> " + s.toString());
            throw s;
        } finally {
            // cn stays null when getConnection itself threw, so there is nothing to close.
            if (cn != null) {
                try {
                    cn.close();
                } catch (SQLException sqlE) {
                    Logger.getLogger(QueryStatementExecutor.class.getName()).log(Level.SEVERE, null, sqlE);
                }
            }        
        }        
    }    
}
