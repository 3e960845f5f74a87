/*
 * Host statistics: free memory as a long; OS name, OS version and architecture as strings;
 * processor count as an int; load average as a double.
 */
package com.zaldarex.vie.comms1.agent;

import org.eclipse.emf.ecore.EObject;

public interface SystemStats extends EObject {
	long getFreeMemory();
	void setFreeMemory(long value);

	String getOsName();
	void setOsName(String value);

	String getOsVersion();
	void setOsVersion(String value);

	String getArchitecture();
	void setArchitecture(String value);

	int getProcessors();
	void setProcessors(int value);

	double getLoadAverage();
	void setLoadAverage(double value);
} // SystemStats
