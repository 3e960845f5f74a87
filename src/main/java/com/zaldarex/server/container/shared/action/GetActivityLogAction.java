/*
 * Paged activity-log query that adds a start offset and a page length to the base timestamps and
 * filters. Every constructor goes through the three-argument form, which creates a fresh empty
 * filter map so the base's per-field methods work.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireActivityLogField;

import java.util.HashMap;
import java.util.List;

public class GetActivityLogAction extends BaseActivityLogQueryAction<GetActivityLogResult>
{
	private int start;
	private int length;

	public GetActivityLogAction()
	{
		// Defaults are start timestamp 0, offset 0, length 0 and no end timestamp.
		this(0L, 0, 0);
	}

	/**
	 * Delegates to the three-argument form and then boxes endTimestamp, so hasEndTimestamp is true
	 * for objects built this way.
	 */
	public GetActivityLogAction(final long startTimestamp, final long endTimestamp, final int start, final int length)
	{
		this(startTimestamp, start, length);
		this.endTimestamp = endTimestamp;
	}

	public GetActivityLogAction(final long startTimestamp, final int start, final int length)
	{
		this.startTimestamp = startTimestamp;
		this.start = start;
		this.length = length;
		this.selectedFilterValues = new HashMap<WireActivityLogField, List<String>>();
	}

	@Override
	public void setStartTimestamp(final long fromTime)
	{
		this.startTimestamp = fromTime;
	}

	public int getStart()
	{
		return start;
	}

	public void setStart(final int start)
	{
		this.start = start;
	}

	public int getLength()
	{
		return length;
	}

	public void setLength(final int length)
	{
		this.length = length;
	}
}
