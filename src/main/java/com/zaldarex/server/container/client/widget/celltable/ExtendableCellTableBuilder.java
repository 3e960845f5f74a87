/*
 * Builds each table row as a tr with row classes and, per column, a td holding a div that the
 * column's cell renders into. Row classes come from even/odd parity, selection and the table's
 * RowStyles. Cell classes start from createCellStyles, and the column's own style names are added
 * after them, so a subclass can change per-cell classes by overriding that one method. Style names
 * are read once from the table's resources in the constructor.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.cell.client.Cell.Context;
import com.google.gwt.dom.builder.shared.DivBuilder;
import com.google.gwt.dom.builder.shared.TableCellBuilder;
import com.google.gwt.dom.builder.shared.TableRowBuilder;
import com.google.gwt.dom.client.Style.OutlineStyle;
import com.google.gwt.user.cellview.client.AbstractCellTable;
import com.google.gwt.user.cellview.client.AbstractCellTableBuilder;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.RowStyles;
import com.google.gwt.user.client.ui.HasHorizontalAlignment.HorizontalAlignmentConstant;
import com.google.gwt.user.client.ui.HasVerticalAlignment.VerticalAlignmentConstant;
import com.google.gwt.view.client.SelectionModel;

/**
 * Builds rows as GWT's DefaultCellTableBuilder does, with the cell styles made in
 * {@link #createCellStyles(Context, boolean, int)}, which subclasses may extend.
 */
public class ExtendableCellTableBuilder<T> extends AbstractCellTableBuilder<T> {

    /**
     * Row parity styles start the row class string, so they carry no leading space.
     */
    private final String evenRowStyle;
    private final String oddRowStyle;
    private final String selectedRowStyle;
    private final String cellStyle;
    private final String evenCellStyle;
    private final String oddCellStyle;
    private final String firstColumnStyle;
    private final String lastColumnStyle;
    private final String selectedCellStyle;

    public ExtendableCellTableBuilder(AbstractCellTable<T> cellTable) {
        super(cellTable);
        AbstractCellTable.Style style = cellTable.getResources().style();
        evenRowStyle = style.evenRow();
        oddRowStyle = style.oddRow();
        // Names that are appended after others keep a leading space; cellStyle, like the row
        // parity names, starts its own string and has none.
        selectedRowStyle = " " + style.selectedRow();
        cellStyle = style.cell();
        evenCellStyle = " " + style.evenRowCell();
        oddCellStyle = " " + style.oddRowCell();
        firstColumnStyle = " " + style.firstColumn();
        lastColumnStyle = " " + style.lastColumn();
        selectedCellStyle = " " + style.selectedRowCell();
    }

    @Override
    public void buildRowImpl(T rowValue, int absRowIndex) {
        SelectionModel<? super T> selectionModel = cellTable.getSelectionModel();
        // A null row value, or a table without a selection model, is never drawn as selected.
        boolean isSelected = selectionModel != null && rowValue != null && selectionModel.isSelected(rowValue);
        StringBuilder trClasses = new StringBuilder(absRowIndex % 2 == 0 ? evenRowStyle : oddRowStyle);
        if (isSelected) {
            trClasses.append(selectedRowStyle);
        }
        RowStyles<T> rowStyles = cellTable.getRowStyles();
        if (rowStyles != null) {
            // Extra names from RowStyles follow the built-in ones; a null result adds nothing.
            String extraRowStyles = rowStyles.getStyleNames(rowValue, absRowIndex);
            if (extraRowStyles != null) {
                trClasses.append(" ").append(extraRowStyles);
            }
        }

        TableRowBuilder tr = startRow(rowValue);
        tr.className(trClasses.toString());

        int columnCount = cellTable.getColumnCount();
        for (int curColumn = 0; curColumn < columnCount; curColumn++) {
            Column<T, ?> column = cellTable.getColumn(curColumn);
            // The context carries the absolute row index, which createCellStyles uses for parity,
            // along with the column index and the row's key.
            Context context = new Context(absRowIndex, curColumn, cellTable.getValueKey(rowValue));
            StringBuilder tdClasses = createCellStyles(context, isSelected, columnCount);
            String cellStyles = column.getCellStyleNames(context, rowValue);
            if (cellStyles != null) {
                tdClasses.append(" ").append(cellStyles);
            }

            TableCellBuilder td = tr.startTD();
            td.className(tdClasses.toString());
            HorizontalAlignmentConstant hAlign = column.getHorizontalAlignment();
            if (hAlign != null) {
                td.align(hAlign.getTextAlignString());
            }
            VerticalAlignmentConstant vAlign = column.getVerticalAlignment();
            if (vAlign != null) {
                td.vAlign(vAlign.getVerticalAlignString());
            }

            // Cell content goes in a div with no outline, as GWT's default builder does, rather
            // than straight in the td.
            DivBuilder div = td.startDiv();
            div.style().outlineStyle(OutlineStyle.NONE).endStyle();
            renderCell(div, context, column, rowValue);
            div.endDiv();
            td.endTD();
        }
        tr.endTR();
    }

    /**
     * The style names of one cell: the table's cell, even/odd row, first/last column and selected styles.
     */
    protected StringBuilder createCellStyles(Context context, boolean isSelected, int columnCount) {
        // For a selected row 3 in the last of 4 columns this gives cell, oddRowCell,
        // selectedRowCell and lastColumn; a one-column table gets both firstColumn and lastColumn.
        StringBuilder tdClasses = new StringBuilder(cellStyle);
        tdClasses.append(context.getIndex() % 2 == 0 ? evenCellStyle : oddCellStyle);
        if (context.getColumn() == 0) {
            tdClasses.append(firstColumnStyle);
        }
        if (isSelected) {
            tdClasses.append(selectedCellStyle);
        }
        if (context.getColumn() == columnCount - 1) {
            tdClasses.append(lastColumnStyle);
        }
        return tdClasses;
    }
}
