package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

/**
 * 
 * A cell that renders itself around another sub-cell, where the sub-cell is 
 * itself derived from the parent cell's contents.
 */
public abstract class DecoratorCell<ColumnType, SubCellType> extends
        AdapterCell<ColumnType, SubCellType> {

    /**
     * The wrapped cell receives the value derived by getValue, not the column value itself.
     */
    protected DecoratorCell(Cell<? super SubCellType> cell) {
        super(cell);
    }

    protected abstract void decorate(Context context, ColumnType value,
            SafeHtml renderedSubCell, SafeHtmlBuilder sb);

    /**
     * The sub-cell is rendered into its own HTML before decorate runs. Subclasses must append
     * renderedSubCell to sb themselves, or it is not shown.
     */
    @Override
    public final void render(Context context, ColumnType value, SafeHtmlBuilder sb) {
        SubCellType subCellValue = getValue(context, value);
        SafeHtml renderedSubCell = renderSubCell(context, subCellValue);
        decorate(context, value, renderedSubCell, sb);
    }
}
