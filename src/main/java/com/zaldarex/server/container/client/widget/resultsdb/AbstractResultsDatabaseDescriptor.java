/*
 * Derives display names from getName and getUrl and bases equality on getId, leaving those getters
 * to subclasses.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

/**
 * Display names and identity (by id) shared by the results database descriptors.
 */
public abstract class AbstractResultsDatabaseDescriptor implements ResultsDatabaseDescriptor {

	@Override
	public String getShortDisplayName() {
		return getName();
	}

	@Override
	public String getLongDisplayName() {
		String url = getUrl();
		// A null or empty URL gives the bare name; otherwise a name Results with URL u gives
		// Results (u).
		if (url == null || url.isEmpty()) {
			return getName();
		}
		return getName() + " (" + url + ")";
	}

	@Override
	public int hashCode() {
		Long id = getId();
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ResultsDatabaseDescriptor)) {
			return false;
		}
		Long id = getId();
		// Without an id a descriptor is equal only to itself, and it hashes to 0.
		return id == null ? obj == this : id.equals(((ResultsDatabaseDescriptor) obj).getId());
	}
}
