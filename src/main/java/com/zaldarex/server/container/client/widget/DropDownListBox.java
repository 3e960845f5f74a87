/*
 * Wraps a GWT ListBox and keeps a list of items in step with its entries, entry i showing the
 * renderer's text for items.get(i). The exception is after disable, which leaves one message entry
 * and no items. Selection is read and set through that shared index.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.HasChangeHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasEnabled;
import com.google.gwt.user.client.ui.ListBox;
import com.zaldarex.server.container.shared.utils.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of items, each shown as the text the renderer gives it.
 */
public class DropDownListBox<T> extends Composite implements HasChangeHandlers, HasEnabled {

    private final ListBox listBox = new ListBox();
    private final List<T> items = new ArrayList<T>();
    private Function<T, String> renderer;

    public DropDownListBox(Function<T, String> renderer) {
        this.renderer = renderer;
        initWidget(listBox);
    }

    public void setRenderer(Function<T, String> renderer) {
        this.renderer = renderer;
        // Relabels the existing entries in place, so the count and selection are unchanged.
        for (int i = 0; i < items.size(); i++) {
            listBox.setItemText(i, renderer.apply(items.get(i)));
        }
    }

    /**
     * Replaces the items; the selected item stays selected when it is among the new ones.
     */
    public void setItems(List<T> newItems) {
        // Read before clearing, since clearing the list box drops the selection. Example: items a,
        // b, c with b selected, then setItems(c, b) re-selects b at index 1.
        T selected = getSelectedItem();
        items.clear();
        items.addAll(newItems);
        listBox.clear();
        for (T item : items) {
            listBox.addItem(renderer.apply(item));
        }
        // indexOf uses equals; if the old item is not among the new ones, setSelectedItem changes
        // nothing and the selection is left to the list box.
        setSelectedItem(selected);
    }

    public T getSelectedItem() {
        int index = listBox.getSelectedIndex();
        // Index -1 means nothing selected. After disable the message entry is at index 0 but items
        // is empty, so null is returned.
        return index < 0 || index >= items.size() ? null : items.get(index);
    }

    public void setSelectedItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            listBox.setSelectedIndex(index);
        }
    }

    /**
     * Empties the list and shows the message as its only, disabled, entry.
     */
    public void disable(String message) {
        items.clear();
        listBox.clear();
        listBox.addItem(message);
        // setItems does not undo this; a call to setEnabled(true) is needed to make the list
        // usable again.
        listBox.setEnabled(false);
    }

    @Override
    public boolean isEnabled() {
        return listBox.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        listBox.setEnabled(enabled);
    }

    @Override
    public HandlerRegistration addChangeHandler(ChangeHandler handler) {
        return listBox.addChangeHandler(handler);
    }
}
