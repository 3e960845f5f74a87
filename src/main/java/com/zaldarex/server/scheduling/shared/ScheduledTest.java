/*
 * Holds one scheduled test job's description and state in a GWT-serializable object. The
 * constructor fixes the group, job name, expression, description and test name, which have no
 * setters. Fire times, running and paused flags, file and agent address are filled in later
 * through setters. Identity rests on the job name alone.
 */
package com.zaldarex.server.scheduling.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public class ScheduledTest implements IsSerializable {

	private String group;

	private String jobName;

	private String expression;

	private String expressionDescription;

	private String lastFire;

	private String nextFire;

	private boolean running;

	private String file;

	private String agentIP;

	private String testName;

	/**
	 * Starts false, so a test is unpaused until setPaused(true) is called.
	 */
	private boolean paused = false;

	/**
	 * GWT serialization of an IsSerializable type needs this no-argument constructor; fields built
	 * this way stay null or false.
	 */
	public ScheduledTest() {
	}

	/**
	 * Fire times, file and agentIP stay null and running stays false until their setters run.
	 */
	public ScheduledTest(String group, String jobName, String expression, String expressionDescription,
			String testName) {
		this.group = group;
		this.jobName = jobName;
		this.expression = expression;
		this.expressionDescription = expressionDescription;
		this.testName = testName;
	}

	public String getLastFire() {
		return this.lastFire;
	}

	public void setLastFire(String lastFire) {
		this.lastFire = lastFire;
	}

	public String getNextFire() {
		return this.nextFire;
	}

	public void setNextFire(String nextFire) {
		this.nextFire = nextFire;
	}

	public boolean isRunning() {
		return this.running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public String getGroup() {
		return group;
	}

	public String getExpression() {
		return expression;
	}

	public String getExpressionDescription() {
		return expressionDescription;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setAgentIP(String ipAddress) {
		this.agentIP = ipAddress;
	}

	public String getFile() {
		return file;
	}

	public String getAgentIP() {
		return agentIP;
	}

	public String getJobName() {
		return jobName;
	}

	public String getTestName() {
		return testName;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only jobName feeds the hash, to match equals; a null name gives 31 * 1 + 0 = 31.
		result = prime * result + ((jobName == null) ? 0 : jobName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ScheduledTest other = (ScheduledTest) obj;
		// Two tests are equal when their job names match, with null equal only to null; schedule,
		// paused and running state are ignored, so refreshed copies of the same job compare equal.
		if (jobName == null) {
			if (other.jobName != null)
				return false;
		} else if (!jobName.equals(other.jobName))
			return false;
		return true;
	}

}
