/*
 * Shared state for audit-log queries, mirroring the activity-log base: start timestamp, optional
 * end timestamp and a per-field map of selected filter values. The map starts null, so a subclass
 * or setSelectedFilterValues must set it before values are read or put by field; this base has no
 * clear method.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;

import java.util.List;
import java.util.Map;

import net.customware.gwt.dispatch.shared.Result;

public abstract class BaseAuditLogQueryAction<R extends Result> extends BaseAction<R>
{
	protected long startTimestamp;

	/**
	 * Null means no end bound, as hasEndTimestamp reports.
	 */
	protected Long endTimestamp;

	protected Map<WireAuditLogField, List<String>> selectedFilterValues;

	public long getStartTimestamp()
	{
		return startTimestamp;
	}

	public void setStartTimestamp(final long fromTime)
	{
		this.startTimestamp = fromTime;
	}

	public Long getEndTimestamp()
	{
		return endTimestamp;
	}

	public boolean hasEndTimestamp()
	{
		return endTimestamp != null;
	}

	public void setEndTimestamp(final Long endTimestamp)
	{
		this.endTimestamp = endTimestamp;
	}

	public List<String> getSelectedFilterValues(final WireAuditLogField field)
	{
		return selectedFilterValues.get(field);
	}

	public void putSelectedFilterValues(final WireAuditLogField field, List<String> values)
	{
		// A second put for the same field replaces the earlier list.
		selectedFilterValues.put(field, values);
	}

	public Map<WireAuditLogField, List<String>> getSelectedFilterValues()
	{
		return selectedFilterValues;
	}

	public void setSelectedFilterValues(final Map<WireAuditLogField, List<String>> selectedFilterValues)
	{
		this.selectedFilterValues = selectedFilterValues;
	}

}
