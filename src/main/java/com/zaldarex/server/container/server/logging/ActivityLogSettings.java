package com.zaldarex.server.container.server.logging;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The settings of the activity log, one row: the days its entries are kept.
 */
@Entity
@Table(name = "ACTIVITY_LOG_SETTINGS")
public class ActivityLogSettings {

	/**
	 * The only row's key; every instance gets it, so there is never more than one row.
	 */
	static final int ID = 1;

	@Id
	private int id = ID;

	private int daysToKeep;

	/**
	 * Needed by JPA.
	 */
	protected ActivityLogSettings() {
	}

	public ActivityLogSettings(final int daysToKeep) {
		this.daysToKeep = daysToKeep;
	}

	public int getDaysToKeep() {
		return daysToKeep;
	}
}
