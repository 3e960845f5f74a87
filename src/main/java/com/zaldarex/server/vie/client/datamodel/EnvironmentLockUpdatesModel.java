/*
 * Tracks, per environment lock id, the unlock request state and the lock details last passed in,
 * and reports each state change on the event bus. The details overload of setState records the
 * details and then hands over to the id overload. That overload reads the stored details and the
 * old state, writes the new state, and drops the stored details when the new state is null. It
 * then fires an EnvironmentLockStatusChangeEvent carrying both old and new state. Every getter
 * returns null for a null argument.
 */
package com.zaldarex.server.vie.client.datamodel;

import com.google.web.bindery.event.shared.EventBus;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLockDetailsId;
import com.zaldarex.server.container.shared.datamodel.LogicalIdentifier;
import com.zaldarex.server.vie.client.events.EnvironmentLockStatusChangeEvent;
import com.zaldarex.server.vie.client.view.IEnvironmentLockUpdatesView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EnvironmentLockUpdatesModel
{
	/**
	 * Filled only through the details overload of setState; the entry is removed when its state is
	 * set to null.
	 */
	private final Map<EnvironmentLockDetailsId, EnvironmentLockDetails> lockDetailsMap = new HashMap<>();
	/**
	 * A null state is still put here, so a cleared lock stays in getStates as a key mapped to
	 * null.
	 */
	private final Map<EnvironmentLockDetailsId, IEnvironmentLockUpdatesView.UnlockRequestState> states = new HashMap<>();
	private final EventBus eventBus;

	public EnvironmentLockUpdatesModel(final EventBus eventBus)
	{
		this.eventBus = eventBus;
	}

	public void setState(final EnvironmentLockDetails environmentLock, final IEnvironmentLockUpdatesView.UnlockRequestState newUnlockRequestState)
	{
		final EnvironmentLockDetailsId environmentLockId = environmentLock.getLogicalIdentifier();
		lockDetailsMap.put(environmentLockId, environmentLock);
		setState(environmentLockId, newUnlockRequestState);
	}

	public void setState(final EnvironmentLockDetailsId environmentLockId, final IEnvironmentLockUpdatesView.UnlockRequestState newUnlockRequestState)
	{
		// Read before the removal below, so the event for a cleared state still carries the last
		// known details.
		final EnvironmentLockDetails environmentLock = lockDetailsMap.get(environmentLockId);
		final IEnvironmentLockUpdatesView.UnlockRequestState oldState = getState(environmentLockId);

		states.put(environmentLockId, newUnlockRequestState);

		if (newUnlockRequestState == null)
		{
			lockDetailsMap.remove(environmentLockId);
		}

		// A null bus is allowed: the state still changes, and only the event is skipped.
		if (eventBus != null)
		{
			eventBus.fireEvent(new EnvironmentLockStatusChangeEvent(environmentLockId, environmentLock, oldState, newUnlockRequestState));
		}
	}

	public IEnvironmentLockUpdatesView.UnlockRequestState getState(final EnvironmentLockDetails environmentLock)
	{
		if (environmentLock == null)
		{
			return null;
		}
		else
		{
			return getState(environmentLock.getLogicalIdentifier());
		}
	}

	public IEnvironmentLockUpdatesView.UnlockRequestState getState(final LogicalIdentifier<EnvironmentLockDetails> environmentLockId)
	{
		if (environmentLockId == null)
		{
			return null;
		}
		else
		{
			return states.get(environmentLockId);
		}
	}

	/**
	 * Last known details for an environment lock, as stored by this class when its state was set.
	 */
	public EnvironmentLockDetails getLastKnownDetails(final EnvironmentLockDetailsId id)
	{
		if (id == null)
		{
			return null;
		}
		else
		{
			return lockDetailsMap.get(id);
		}
	}

	public Map<EnvironmentLockDetailsId, IEnvironmentLockUpdatesView.UnlockRequestState> getStates()
	{
		// A read-only view of the live map, so later setState calls show through it.
		return Collections.unmodifiableMap(states);
	}

	public EventBus getEventBus()
	{
		return eventBus;
	}
}
