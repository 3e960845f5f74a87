/*
 * Lists the exception types a simulated WMIS error can raise, each holding its fully qualified
 * class name.
 */
package com.zaldarex.server.vie.client.widget.passthrough.wmis;

enum WMISException {
	FLOW("com.wm.lang.flow.FlowException"),
	SERVICE("com.wm.app.b2b.server.ServiceException");
	
	private final String exceptionClass;
	
	private WMISException(String exceptionClass) {
		this.exceptionClass = exceptionClass;
	}
	
	@Override
	public String toString() {
		// Shows only the simple class name, for example FlowException.
		return exceptionClass.substring(exceptionClass.lastIndexOf('.') + 1);
	}
	
	public String getExceptionClass() {
		return exceptionClass;
	}
}
