/*
 * Holds the fields shared by client-side execution records: id, name, iteration and pass/fail
 * counts, and start and end times. Plain setters fill them after the no-argument construction.
 * Subclasses add only their own state, such as a status or children, and their accept.
 */
package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.results.client.view.IExecutionRecordsView;

/**
 * The values every {@link IExecutionRecordsView.ExecutionRecord} shows, set when it is made from its wire record
 */
public abstract class AbstractExecutionRecord implements IExecutionRecordsView.ExecutionRecord {

	private long id;
	private String name;
	/**
	 * Each count stays 0 and each string stays null until its setter is called. Nothing here
	 * relates the total to the passed and failed counts.
	 */
	private int totalIterations;
	private int passedCount;
	private int failedCount;
	/**
	 * Times are held as strings already in shown form. This class neither parses nor formats them.
	 */
	private String startTime;
	private String endTime;

	@Override
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getTotalIterations() {
		return totalIterations;
	}

	public void setTotalIterations(int totalIterations) {
		this.totalIterations = totalIterations;
	}

	@Override
	public int getPassedCount() {
		return passedCount;
	}

	public void setPassedCount(int passedCount) {
		this.passedCount = passedCount;
	}

	@Override
	public int getFailedCount() {
		return failedCount;
	}

	public void setFailedCount(int failedCount) {
		this.failedCount = failedCount;
	}

	@Override
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
