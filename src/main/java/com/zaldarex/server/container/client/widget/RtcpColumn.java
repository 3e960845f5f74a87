package com.zaldarex.server.container.client.widget;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.user.cellview.client.Column;

/**
 * Column with an HTML header and a width category. The category is fixed at construction and names
 * a kind of column, not a size in units.
 */
public abstract class RtcpColumn<RowType, CellType> extends Column<RowType, CellType> {

    /**
     * The width of the column
     */
    public enum ColumnWidth {
        /**
         * Used for a special column that is added so that the vertical scroll bar does not
         * have the whole table width to itself.
         */
        VERTICAL_SCROLL_BAR,
        /**
         * Used for a small column that displays an icon
         */
        ICON,
        /**
         * Used for a column that is usually a short piece of text, e.g. a window ID of something
         */
        NARROW,
        /**
         * Used for a column that is usually a piece of text that has more variety 
         * of words and length, e.g. a operation name or hostname
         */
        MEDIUM,
        /**
         * Used for the finest detail of the log text columns that can take up most of the
         * horizontal screen space
         */
        WIDE
    }
    
    
    protected final ColumnWidth width;

    public RtcpColumn(Cell<CellType> cell, ColumnWidth width) {
        super(cell);
        this.width = width;
    }

    /**
     * The HTML to use as the header for this column
     */
    public abstract SafeHtml getHeader();
    
    /**
     * The width that this column should be
     */
    public ColumnWidth getWidth() {
        return width;
    }
}
