/*
 * Cell table built on the custom cell table resources. Its table builder adds one extra class to
 * each cell, chosen by a function of the cell's column index. By default that function is
 * AlternateCells, so columns alternate between the alternate and standard cell styles of the
 * custom style.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.user.cellview.client.AbstractCellTable;
import com.google.gwt.user.cellview.client.CellTable;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.shared.utils.Function;

/**
 * Cell table with striped rows.
 */
public class RtcpCellTable<T> extends CellTable<T> {

    public static final String ODD_STYLE_NAME = Client.getResources()
            .customCellTableResources().cellTableStyle()
            .cellTableAlternateCell();
    public static final String EVEN_STYLE_NAME = Client.getResources()
            .customCellTableResources().cellTableStyle().cellTableStandardCell();

    public RtcpCellTable() {
        this(new AlternateCells(ODD_STYLE_NAME, EVEN_STYLE_NAME));
    }

    public RtcpCellTable(Function<Integer, String> classNameFunction) {
        // A page size of Integer.MAX_VALUE sets no practical paging limit.
        this(Integer.MAX_VALUE, classNameFunction);
    }

    public RtcpCellTable(int pageSize,
            Function<Integer, String> classNameFunction) {
        super(pageSize, Client.getResources().customCellTableResources());
        // Replaces the default builder so that createCellStyles below runs for every cell.
        setTableBuilder(new RtcpCellTableBuilder<T>(this, classNameFunction));
    }

    /**
     * Appends the style returned by the class name function for each column
     * to the cell styles.
     */
    public static class RtcpCellTableBuilder<T> extends
            ExtendableCellTableBuilder<T> {
        private final Function<Integer, String> classNameFunction;

        public RtcpCellTableBuilder(AbstractCellTable<T> table,
                Function<Integer, String> classNameFunction) {
            super(table);
            this.classNameFunction = classNameFunction;
        }

        @Override
        protected StringBuilder createCellStyles(Cell.Context context,
                boolean isSelected, int columnCount) {
            StringBuilder stringBuilder = super.createCellStyles(context,
                    isSelected, columnCount);
            String columnStyle = classNameFunction.apply(context.getColumn());
            // A null or empty style adds nothing, so no trailing space is written. Otherwise, for
            // example for column 1 with the default function, a space and the alternate style
            // class follow the base styles.
            if ((columnStyle != null) && !columnStyle.isEmpty()) {
                stringBuilder.append(' ');
                stringBuilder.append(columnStyle);
            }
            return stringBuilder;
        }

    }
}
