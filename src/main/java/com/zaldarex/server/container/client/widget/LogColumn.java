/*
 * Base for table columns whose rows are maps from field IDs to string values, built from a cell
 * and width.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.cell.client.Cell;

import java.util.Map;

public abstract class LogColumn<COLUMN_FIELD_ID, COLUMN_VALUE> extends RtcpColumn<Map<COLUMN_FIELD_ID, String>, COLUMN_VALUE> {

    public LogColumn(Cell<COLUMN_VALUE> cell, ColumnWidth width) {
        super(cell, width);
    }

}
