/*
 * Wraps a single stub definition as a node of its own and returns it unchanged through its getter.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.zaldarex.server.vie.client.datamodel.StubDefinition;

public class StubDocumentationNode {
	private final StubDefinition stubDefinition;

	public StubDocumentationNode(StubDefinition stubDefinition) {
		super();
		this.stubDefinition = stubDefinition;
	}

	public StubDefinition getStubDefinition() {
		return stubDefinition;
	}
}
