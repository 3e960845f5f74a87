/*
 * Exposes a GWT SingleSelectionModel through the project's own SingleSelectionModel interface by
 * forwarding each call unchanged to the wrapped model. All selection state and change handlers
 * therefore live in the delegate.
 */
package com.zaldarex.server.container.client;

import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.view.client.SelectionChangeEvent;

public class GwtSingleSelectionModelAdapter<T> implements SingleSelectionModel<T> {

	private final com.google.gwt.view.client.SingleSelectionModel<T> delegate;

	public GwtSingleSelectionModelAdapter(final com.google.gwt.view.client.SingleSelectionModel<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public HandlerRegistration addSelectionChangeHandler(final SelectionChangeEvent.Handler handler) {
		return delegate.addSelectionChangeHandler(handler);
	}

	@Override
	public boolean isSelected(final T object) {
		return delegate.isSelected(object);
	}

	@Override
	public void setSelected(final T object, final boolean selected) {
		delegate.setSelected(object, selected);
	}

	/**
	 * fireEvent and getKey are not part of the implemented interface; they pass straight to the
	 * delegate for callers that hold the adapter type.
	 */
	public void fireEvent(final GwtEvent<?> event) {
		delegate.fireEvent(event);
	}

	public Object getKey(final T item) {
		return delegate.getKey(item);
	}

	@Override
	public T getSelectedObject() {
		return delegate.getSelectedObject();
	}

}
