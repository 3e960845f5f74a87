package com.talnoro.ghTester.results.model;

import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * A read-only result set held in memory, of the action execution rows that are nested into one XML document:
 * (id, parent id, XML fragment, depth, unique id of the action). Rows are read in the order they were added.
 */
public class FauxResultSet extends SimpleResultSet {

    public FauxResultSet() {
        // Column order fixes the indexes 1 to 5 that readers use. 19 and 10 are the digit counts
        // of long and int, and Integer.MAX_VALUE leaves the length unbounded.
        addColumn("ID", Types.BIGINT, 19, 0);
        addColumn("PARENT_ID", Types.BIGINT, 19, 0);
        addColumn("RECEIVED", Types.VARBINARY, Integer.MAX_VALUE, 0);
        addColumn("DEPTH", Types.INTEGER, 10, 0);
        addColumn("UNIQUEID", Types.VARCHAR, Integer.MAX_VALUE, 0);
    }
}
