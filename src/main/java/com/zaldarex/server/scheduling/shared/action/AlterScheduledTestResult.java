/*
 * Reply to an alter request carrying a single success flag; the no-argument constructor serves GWT
 * serialization.
 */
package com.zaldarex.server.scheduling.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class AlterScheduledTestResult implements Result {

	private boolean ok;

	AlterScheduledTestResult() {
		// for GWT serialization
	}

	public AlterScheduledTestResult(boolean ok) {
		this.ok = ok;
	}

	public boolean isOk() {
		return ok;
	}
}
