/*
 * Operations for keeping a joined stub label current: updating or removing contributors'
 * fragments, registering listeners for the label, and resending it to them.
 */
package com.zaldarex.server.vie.client.datamodel.stublabel;

import java.util.Collection;

public interface StubLabelUpdater {
	void updateLabel(StubLabelContributor stubButtonDialogWidget);

	void removeLabelContributions(
			Collection<StubLabelContributor> contributorsToRemove);

	void notifyLabelUpdateListeners();

	void addStubLabelGeneratedListener(
			StubLabelUpdatedListener subfolderTextBox);

}
