/*
 * Ties a ListDataProvider to a SelectionModel and moves selection state between them, plain sets
 * and other selection models. Every method walks only the items currently in the provider's list.
 * Selection state for objects outside that list is never read or changed.
 */
package com.zaldarex.server.container.client;

import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.SelectionModel;

import java.util.HashSet;
import java.util.Set;

public class SimpleDataModel<T> {
    private final ListDataProvider<T> dataProvider;
    private final SelectionModel<T> selectionModel;

    public SimpleDataModel(ListDataProvider<T> dataProvider, SelectionModel<T> selectionModel) {
        this.dataProvider = dataProvider;
        this.selectionModel = selectionModel;
    }

    public ListDataProvider<T> getDataProvider() {
        return dataProvider;
    }

    public SelectionModel<T> getSelectionModel() {
        return selectionModel;
    }

    /**
     * The set holds only listed items. A selected object that has been removed from the list does
     * not appear.
     */
    public Set<T> getSelectedItems() {
        final Set<T> selected = new HashSet<T>();
        for (T t : dataProvider.getList()) {
            if (selectionModel.isSelected(t)) {
                selected.add(t);
            }
        }
        return selected;
    }

    /**
     * Every listed item is set explicitly, so items missing from toBeSelected are deselected.
     * Entries of the set that are not in the list are ignored.
     */
    public void setSelectedItems(Set<T> toBeSelected) {
        for (T item : dataProvider.getList()) {
            boolean selected = toBeSelected.contains(item);
            selectionModel.setSelected(item, selected);
        }
    }

    public void replaceSelection(SelectionModel<? super T> toBeSelected) {
        for (T item : dataProvider.getList()) {
            boolean selected = toBeSelected.isSelected(item);
            selectionModel.setSelected(item, selected);
        }
    }

    /**
     * Only listed items are written to the target. Any other objects it has selected keep their
     * state.
     */
    public void copySelectionTo(SelectionModel<? super T> targetSelectionModel) {
        for (T item : dataProvider.getList()) {
            boolean selected = selectionModel.isSelected(item);
            targetSelectionModel.setSelected(item, selected);
        }
    }
}
