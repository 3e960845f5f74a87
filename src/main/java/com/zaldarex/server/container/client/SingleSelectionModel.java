/*
 * A GWT SelectionModel that also returns its one selected object.
 */
package com.zaldarex.server.container.client;

import com.google.gwt.view.client.SelectionModel;

public interface SingleSelectionModel<T> extends SelectionModel<T> {
    T getSelectedObject();
}
