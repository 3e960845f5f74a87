/*
 * Wraps the node info that a replaceable TreeViewModel gives for one fixed value, forwarding cell,
 * key, selection and updater queries to it. It remembers the display it is attached to.
 * setDelegate can then detach the old node info, ask the new model for the same value's node info,
 * and attach that to the same display.
 */
package com.zaldarex.server.results.client.datamodel.tree;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.view.client.HasData;
import com.google.gwt.view.client.ProvidesKey;
import com.google.gwt.view.client.SelectionModel;
import com.google.gwt.view.client.TreeViewModel;

public class DelegatingNodeInfo<T extends Object> implements TreeViewModel.NodeInfo<T> {

    private TreeViewModel.NodeInfo<T> delegateNodeInfo;
    private final T value;
    private HasData<T> display;

    @SuppressWarnings("unchecked") // the model gives the node info of the children of a value of any type
    public DelegatingNodeInfo(TreeViewModel delegateTreeViewModel, T value) {
        super();
        this.value = value;
        if (delegateTreeViewModel != null) {
            // A null model leaves no delegate node info, and the getters forward without checking,
            // so setDelegate must supply one before they are used.
            this.delegateNodeInfo = (TreeViewModel.NodeInfo<T>) delegateTreeViewModel.getNodeInfo(value);
        }
    }

    @Override
    public Cell<T> getCell() {
        return delegateNodeInfo.getCell();
    }

    @Override
    public ProvidesKey<T> getProvidesKey() {
        return delegateNodeInfo.getProvidesKey();
    }

    @Override
    public SelectionModel<? super T> getSelectionModel() {
        return delegateNodeInfo.getSelectionModel();
    }

    @Override
    public ValueUpdater<T> getValueUpdater() {
        return delegateNodeInfo.getValueUpdater();
    }

    @Override
    public void setDataDisplay(HasData<T> display) {
        this.display = display;
        if (delegateNodeInfo != null) {
            delegateNodeInfo.setDataDisplay(display);
        }
    }

    @Override
    public void unsetDataDisplay() {
        this.display = null;
        if (delegateNodeInfo != null) {
            delegateNodeInfo.unsetDataDisplay();
        }
    }

    @SuppressWarnings("unchecked")
    public void setDelegate(TreeViewModel delegate) {
        // The old node info is detached only while a display is attached, so it stops feeding that
        // display before the replacement takes over.
        if (delegateNodeInfo != null) {
            if (display != null) {
                delegateNodeInfo.unsetDataDisplay();
            }
        }
        delegateNodeInfo = (TreeViewModel.NodeInfo<T>) delegate.getNodeInfo(value);
        if (display != null) {
            delegateNodeInfo.setDataDisplay(display);
        }
    }

}
