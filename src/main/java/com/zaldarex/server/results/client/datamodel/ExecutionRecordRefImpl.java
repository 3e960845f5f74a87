package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IExecutionsView;

/**
 * Implementation of an {@link IExecutionsView.ExecutionRecordRef}: the test cycle or root suite an execution ran in
 */
public class ExecutionRecordRefImpl implements IExecutionsView.ExecutionRecordRef {

	/**
	 * Immutable value: both fields are set once at construction and have no setters.
	 */
	private final int id;
	private final String name;

	public ExecutionRecordRefImpl(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

}
