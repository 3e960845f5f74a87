/*
 * Persists an environment in ENVIRONMENTS, unique by name within its domain, with its tag
 * overrides in ENVIRONMENT_TAGS loaded eagerly. The lock and unlock request live in flat columns
 * and are handed out as new EnvironmentLock and EnvironmentUnlockRequest objects on each call,
 * with a null holder or requester meaning none, so changing a returned object leaves the entity as
 * it was. removeLock also drops any unlock request.
 */
package com.zaldarex.server.container.server.datamodel;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLock;
import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * An environment of a domain. It may start from a base environment and override its tags, and one user may
 * hold its lock, which another user may ask to have released. Environments are equal by name.
 */
@Entity
@Table(name = "ENVIRONMENTS", uniqueConstraints = @UniqueConstraint(columnNames = { "DOMAIN_ID", "NAME" }))
public class Environment {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	// Unique together with DOMAIN_ID, so two domains may each have an environment of the same
	// name.
	@Column(name = "NAME", nullable = false)
	private String name;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "DOMAIN_ID")
	private Domain domain;

	// The base environment is referenced by name, not by relation.
	private String baseEnvironmentName;

	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "ENVIRONMENT_TAGS", joinColumns = @JoinColumn(name = "ENVIRONMENT_ID"))
	@MapKeyColumn(name = "TAG_NAME")
	@Column(name = "TAG_VALUE")
	private Map<String, String> tagOverrides = new HashMap<String, String>();

	// lockedBy decides whether the environment is locked; the other three lock fields are read
	// only while it is set.
	private String lockedBy;
	private Long lockedAt;
	private Long expectedLockDuration;
	private String lockReason;

	// unlockRequestUser decides whether an unlock request exists.
	private String unlockRequestUser;
	private String unlockRequestReason;
	private Long unlockRequestAutoApproveTime;

	protected Environment() {
	}

	public Environment(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(final Domain domain) {
		this.domain = domain;
	}

	// Needs a domain that has been saved: a missing domain or one with a null id throws a
	// NullPointerException.
	public EnvironmentId getLogicalIdentifier() {
		return new EnvironmentId(getDomain().getId().longValue(), getName());
	}

	public String getBaseEnvironmentName() {
		return baseEnvironmentName;
	}

	public Map<String, String> getTagOverrides() {
		return tagOverrides;
	}

	public String getLockedBy() {
		return lockedBy;
	}

	/**
	 * @return the lock held on this environment, or null when it is not locked
	 */
	public EnvironmentLock getLock() {
		if (lockedBy == null) {
			return null;
		}
		// Duration and reason go through the constructor, holder and time through the lock's
		// public fields.
		final EnvironmentLock lock = new EnvironmentLock(expectedLockDuration, lockReason);
		lock.lockedBy = lockedBy;
		lock.lockedAt = lockedAt;
		return lock;
	}

	// Replaces any earlier lock but keeps a pending unlock request.
	public void setLock(final String user, final long at, final Long duration, final String reason) {
		lockedBy = user;
		lockedAt = at;
		expectedLockDuration = duration;
		lockReason = reason;
	}

	public void removeLock() {
		lockedBy = null;
		lockedAt = null;
		expectedLockDuration = null;
		lockReason = null;
		setUnlockRequest(null);
	}

	/**
	 * @return the request to release the lock, or null when there is none
	 */
	public EnvironmentUnlockRequest getUnlockRequest() {
		if (unlockRequestUser == null) {
			return null;
		}
		return new EnvironmentUnlockRequest(unlockRequestUser, unlockRequestReason, unlockRequestAutoApproveTime);
	}

	// Null clears all three request fields.
	public void setUnlockRequest(final EnvironmentUnlockRequest request) {
		unlockRequestUser = request == null ? null : request.user;
		unlockRequestReason = request == null ? null : request.unlockReason;
		unlockRequestAutoApproveTime = request == null ? null : request.unlockRequestAutoApproveTime;
	}

	@Override
	public int hashCode() {
		// Only the name is compared, not the domain, so environments of different domains with the
		// same name are equal and hash alike.
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof Environment)) {
			return false;
		}
		final String otherName = ((Environment) obj).getName();
		return name == null ? otherName == null : name.equals(otherName);
	}

	@Override
	public String toString() {
		return name;
	}
}
