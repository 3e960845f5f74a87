/*
 * Request to alter one scheduled test by pausing or resuming it, deleting it, or running it now.
 * Any combination can be set on one request.
 */
package com.zaldarex.server.scheduling.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.scheduling.shared.ScheduledTest;

public class AlterScheduledTestAction extends
		BaseUserAction<AlterScheduledTestResult> {

	/**
	 * Boxed so it stays null unless setPaused is called, which tells it apart from an explicit
	 * false.
	 */
	private Boolean paused;

	private boolean delete = false;

	private ScheduledTest test;

	/**
	 * Null unless setRunNow is called, like paused.
	 */
	private Boolean runNow;

	AlterScheduledTestAction() {
		// for GWT serialization
	}

	public AlterScheduledTestAction(ScheduledTest test) {
		this.test = test;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void delete() {
		this.delete = true;
	}

	public Boolean getPaused() {
		return paused;
	}

	public boolean isDelete() {
		return delete;
	}

	public ScheduledTest getTest() {
		return test;
	}

	public void setRunNow(Boolean run) {
		this.runNow = run;
	}

	public Boolean getRunNow() {
		return runNow;
	}
}
