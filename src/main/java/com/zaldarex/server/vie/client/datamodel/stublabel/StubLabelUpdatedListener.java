/*
 * Receives the full rebuilt stub label each time it changes or is resent.
 */
package com.zaldarex.server.vie.client.datamodel.stublabel;

public interface StubLabelUpdatedListener {
	void stubLabelUpdated(String updatedLabel);
}
