package com.zaldarex.server.vie.server.project;

import com.zaldarex.vie.comms.deployment1.ProjectMetadata;

/**
 * A published project: the id of its zip in the repository, the id of its domain and its metadata.
 */
public class ProjectInfo {

	private final String uniqueId;

	private final String domainId;

	private final ProjectMetadata metadata;

	public ProjectInfo(final String uniqueId, final String domainId, final ProjectMetadata metadata) {
		this.uniqueId = uniqueId;
		this.domainId = domainId;
		this.metadata = metadata;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getDomainId() {
		return domainId;
	}

	public ProjectMetadata getMetadata() {
		return metadata;
	}

	/**
	 * Equality uses only the two ids and ignores metadata. Both ids must be non-null, or equals
	 * and hashCode throw.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof ProjectInfo)) {
			return false;
		}
		final ProjectInfo other = (ProjectInfo) obj;
		return uniqueId.equals(other.uniqueId) && domainId.equals(other.domainId);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal instances hash alike.
		return uniqueId.hashCode() * 31 + domainId.hashCode();
	}
}
