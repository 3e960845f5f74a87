package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

/**
 * A cell that renders itself by delegating to another cell instance.
 */
public abstract class AdapterCell<FromType, ToType> extends
        AbstractCell<FromType> {

    protected final Cell<? super ToType> cell;
    private boolean renderNullValues = true;

    public AdapterCell(Cell<? super ToType> cell) {
        // The adapter consumes the same browser events as the sub cell it wraps.
        super(cell.getConsumedEvents());
        this.cell = cell;
    }

    /**
     * Maps the row value to the sub cell's value. It is called for both rendering and event
     * handling.
     */
    protected abstract ToType getValue(Context context, FromType value);

    /**
     * Render the sub cell; operates by calling render with the given values.
     * 
     * @param context
     *            the cell context
     * @param value
     *            the sub-cell value to render as cell contents
     * @param sb
     *            the {@link SafeHtmlBuilder} to render the value into.
     */
    protected void renderSubCell(Context context, ToType value,
            SafeHtmlBuilder sb) {
        // With renderNullValues turned off, a null sub value writes nothing at all.
        if (value != null || renderNullValues) {
            cell.render(context, value, sb);
        }
    }

    /**
     * Renders the sub cell into its own builder, for subclasses that embed the result in other
     * HTML.
     */
    protected SafeHtml renderSubCell(Context context, ToType value) {
        SafeHtmlBuilder subBuilder = new SafeHtmlBuilder();
        renderSubCell(context, value, subBuilder);
        return subBuilder.toSafeHtml();
    }

    public void setRenderNullValues(boolean renderNullValues) {
        this.renderNullValues = renderNullValues;
    }

    @Override
    public void render(Context context, FromType value, SafeHtmlBuilder sb) {
        ToType subCellValue = getValue(context, value);
        renderSubCell(context, subCellValue, sb);
    }

    @Override
    public void onBrowserEvent(Context context, Element parent, FromType value,
            NativeEvent event, ValueUpdater<FromType> valueUpdater) {
        ToType subCellValue = getValue(context, value);
        // The sub cell gets no value updater, so any value it reports is not passed on.
        cell.onBrowserEvent(context, parent, subCellValue, event, null);
    }
}
