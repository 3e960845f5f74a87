package com.zaldarex.server.container.client.datamodel;

import com.google.gwt.view.client.HasData;
import com.google.gwt.view.client.ListDataProvider;

import java.util.Collections;

/**
 * List data provider that initially holds a single placeholder value shown while the real data is loading.
 */
public class AsyncListDataProvider<T> extends ListDataProvider<T> {

	/**
	 * The list starts as an immutable single-element list holding the loading value, so replace it
	 * through setList instead of editing it.
	 */
	public AsyncListDataProvider(T loadingValue) {
		setList(Collections.singletonList(loadingValue));
	}

	@Override
	protected void onRangeChanged(HasData<T> display) {
		super.onRangeChanged(display);
	}
}
