/*
 * Shows items as a GWT cell list in which each row is a label wrapping a check box and the item's
 * rendered text. The cell listens for change events and copies the box's checked state into the
 * selection model. Because the cell depends on selection, rows re-render when the model changes,
 * so boxes and model follow each other both ways.
 */
package com.zaldarex.server.container.client.widget.celllist;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.BrowserEvents;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.text.shared.SafeHtmlRenderer;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.view.client.MultiSelectionModel;
import com.google.gwt.view.client.SelectionModel;

/**
 * A list of items, each with a check box that selects it in the list's selection model.
 * A null item (a loading placeholder) is shown without a check box.
 */
public class CheckboxList<T> extends CellList<T> {

    public CheckboxList(SafeHtmlRenderer<T> renderer) {
        // Uses a fresh multi-selection model, which callers reach through getSelectionModel.
        this(renderer, new MultiSelectionModel<T>());
    }

    public CheckboxList(SafeHtmlRenderer<T> renderer, SelectionModel<T> selectionModel) {
        super(new CheckboxCell<T>(renderer, selectionModel),
                GWT.<CustomCellListResources> create(CustomCellListResources.class));
        // No selection event manager is given, so row clicks do not select; only the check boxes
        // and code change the selection.
        setSelectionModel(selectionModel, null);
    }

    private static class CheckboxCell<T> extends AbstractCell<T> {
        private final SafeHtmlRenderer<T> renderer;
        private final SelectionModel<T> selectionModel;

        CheckboxCell(SafeHtmlRenderer<T> renderer, SelectionModel<T> selectionModel) {
            // Subscribes to change events only, which a check box fires when toggled.
            super(BrowserEvents.CHANGE);
            this.renderer = renderer;
            this.selectionModel = selectionModel;
        }

        @Override
        public boolean dependsOnSelection() {
            return true;
        }

        @Override
        public void render(Context context, T value, SafeHtmlBuilder sb) {
            if (value == null) {
                renderer.render(null, sb);
                return;
            }
            // The label wraps both box and text, so clicking the text toggles the box too.
            sb.appendHtmlConstant(selectionModel.isSelected(value) ? "<label><input type=\"checkbox\" checked/>"
                    : "<label><input type=\"checkbox\"/>");
            renderer.render(value, sb);
            sb.appendHtmlConstant("</label>");
        }

        @Override
        public void onBrowserEvent(Context context, Element parent, T value, NativeEvent event,
                ValueUpdater<T> valueUpdater) {
            // Base handling runs first. After that, only events whose target is the input itself
            // change the selection, and null placeholder rows are ignored.
            super.onBrowserEvent(context, parent, value, event, valueUpdater);
            Element target = Element.as(event.getEventTarget());
            if (value != null && InputElement.is(target)) {
                selectionModel.setSelected(value, InputElement.as(target).isChecked());
                if (valueUpdater != null) {
                    valueUpdater.update(value);
                }
            }
        }
    }
}
