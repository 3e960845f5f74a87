/*
 * Builds one stub label by joining label fragments from several contributors with a fixed
 * separator, and pushes the result to registered listeners. updateLabel re-reads one contributor's
 * fragments and stores them in that contributor's slot, keeping the order in which contributors
 * were first added. Each change rebuilds the cached label and notifies every listener.
 * removeLabelContributions drops contributors in bulk, and notifyLabelUpdateListeners resends the
 * cached label without rebuilding it.
 */
package com.zaldarex.server.vie.client.datamodel.stublabel;

import com.zaldarex.server.container.shared.tuple.Pair;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StubLabelManager implements StubLabelUpdater {

	private final String labelSeparator;
	/**
	 * One entry per contributor, matched by identity; each stored list holds at least one
	 * non-empty string.
	 */
	private final List<Pair<StubLabelContributor, List<String>>> contributorLabels = new LinkedList<Pair<StubLabelContributor, List<String>>>();
	private final List<StubLabelUpdatedListener> labelChangeListeners = new LinkedList<StubLabelUpdatedListener>();
	/**
	 * Starts empty, so listeners notified before any update receive an empty label.
	 */
	private String generatedLabel = "";

	public StubLabelManager(final String labelSeparator) {
		this.labelSeparator = labelSeparator;
	}

	/**
	 * Null or empty fragments are skipped, and a contributor whose result is null or yields no
	 * usable fragment loses its entry entirely.
	 */
	private void updateContributedLabel(
			final StubLabelContributor contributor) {
		// register the contribution, replacing a previous contribution if it
		// exists
		Collection<String> labelsToContribute = contributor
				.getLabelContributions();
		List<String> newContributions = new LinkedList<String>();
		boolean labelContributed = false;

		if (labelsToContribute != null) {
			// only add non-null, non-empty labels
			for (String labelToContribute : labelsToContribute) {
				if (labelToContribute != null && !labelToContribute.isEmpty()) {
					newContributions.add(labelToContribute);
					labelContributed = true;
				}
			}
		}

		int existingContributionsIndex = -1;
		for (int i = 0; i < contributorLabels.size(); i++) {
			Pair<StubLabelContributor, List<String>> currentContributorLabels = contributorLabels
					.get(i);
			// Reference equality is used, so two equal but distinct contributor objects get
			// separate entries.
			if (currentContributorLabels.getFirst() == contributor) {
				existingContributionsIndex = i;
				break;
			}
		}

		// A removed contributor that contributes again is appended at the end, so its fragments
		// move after the others.
		if (!labelContributed) {
			// Just remove the existing contributions
			if (existingContributionsIndex > -1) {
				contributorLabels.remove(existingContributionsIndex);
			}
		} else {
			Pair<StubLabelContributor, List<String>> updatedContribution = new Pair<StubLabelContributor, List<String>>(
					contributor, newContributions);

			if (existingContributionsIndex == -1) {
				// There is no existing contribution so add it to the end of the
				// list
				contributorLabels.add(updatedContribution);
			} else {
				// Replace the existing record
				contributorLabels.set(existingContributionsIndex,
						updatedContribution);
			}
		}
	}

	@Override
	public void updateLabel(final StubLabelContributor contributor) {
		if (contributor != null) {
			updateContributedLabel(contributor);

			refreshCachedLabel();
		}
	}

	/**
	 * Joins every fragment with the separator, inside and between entries. With separator ", ", A
	 * giving ["x","y"] and B giving ["z"], the label is "x, y, z". No entry is ever empty, so no
	 * doubled separators appear.
	 */
	private void refreshCachedLabel() {
		StringBuilder builder = new StringBuilder();
		Iterator<Pair<StubLabelContributor, List<String>>> entryIterator = contributorLabels
				.iterator();

		while (entryIterator.hasNext()) {
			Pair<StubLabelContributor, List<String>> entry = entryIterator
					.next();

			Iterator<String> labelContributionsIterator = entry.getSecond()
					.iterator();
			while (labelContributionsIterator.hasNext()) {
				String labelContribution = labelContributionsIterator.next();

				builder.append(labelContribution);

				if (labelContributionsIterator.hasNext()) {
					// this isn't the last, so add the separator
					builder.append(labelSeparator);
				}
			}

			if (entryIterator.hasNext()) {
				// There are more label contributions, so add the separator
				builder.append(labelSeparator);
			}
		}

		generatedLabel = builder.toString();
		notifyListeners();
	}

	private void notifyListeners() {
		// Each listener gets the same string in registration order; a listener added twice is
		// called twice.
		for (StubLabelUpdatedListener listener : labelChangeListeners) {
			listener.stubLabelUpdated(generatedLabel);
		}
	}

	@Override
	public void addStubLabelGeneratedListener(final StubLabelUpdatedListener listener) {
		// Null listeners are ignored.
		if (listener != null) {
			labelChangeListeners.add(listener);
		}
	}

	@Override
	public void notifyLabelUpdateListeners() {
		// Sends the cached label again without recomputing it.
		notifyListeners();
	}

	@Override
	public void removeLabelContributions(
			final Collection<StubLabelContributor> contributorsToRemove) {
		// A null or empty collection changes nothing and triggers no notification.
		if (contributorsToRemove != null && !contributorsToRemove.isEmpty()) {
			for (StubLabelContributor contributorToRemove : contributorsToRemove) {
				Iterator<Pair<StubLabelContributor, List<String>>> entryIterator = contributorLabels
						.iterator();

				while (entryIterator.hasNext()) {
					Pair<StubLabelContributor, List<String>> entry = entryIterator
							.next();

					// Stops at the first match; each contributor has at most one entry.
					if (entry.getFirst() == contributorToRemove) {
						entryIterator.remove();
						break;
					}
				}
			}

			// The label is rebuilt and sent even if none of the given contributors had an entry.
			refreshCachedLabel();
		}
	}
}
