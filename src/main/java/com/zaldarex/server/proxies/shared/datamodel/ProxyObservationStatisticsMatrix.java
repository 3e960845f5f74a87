/*
 * Keeps an ordered list of per-period statistic maps, adding new periods at the end and dropping
 * the oldest from the front, and counts the periods whose request count is positive. The class is
 * GWT-serializable, so it can be sent over RPC. Equality and hashing depend only on the list
 * contents.
 */
package com.zaldarex.server.proxies.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds a list of per-period observation statistics, oldest first. 
 */
public class ProxyObservationStatisticsMatrix implements IsSerializable {

	/**
	 * The value under this key decides whether a period is active, and a period without the key
	 * counts as inactive.
	 */
	private static final String REQUESTS_PROPERTY = "http://jazz.net/ns/qm/rtcp/intercept#requests";
	
	public List<Map<String,Integer>> matrix = new LinkedList<Map<String,Integer>>();

	public ProxyObservationStatisticsMatrix(){};
	
	/**
	 * This is a shallow copy: the new list holds the same map instances, so changes to a map show
	 * through both objects. A null source gives an empty matrix.
	 */
	public ProxyObservationStatisticsMatrix(ProxyObservationStatisticsMatrix toCopy){
		this();
		if(toCopy != null){
			this.matrix.addAll(toCopy.matrix);
		}
	}

	public void addNewerStatistics(Map<String, Integer> statistics) {
		this.matrix.add(statistics);
	}

	public void removeOldestEntry() {
		// Index 0 is the oldest period because new ones are appended. On an empty list this throws
		// IndexOutOfBoundsException.
		this.matrix.remove(0);
	}

	public int getNumberOfActivePeriods(){
		int num = 0;
		for(Map<String,Integer> m : matrix){
			Integer i = m.get(REQUESTS_PROPERTY);
			// For example, request values of 3, 0 and missing give a count of one active period.
			if(i != null && i > 0){
				num++;
			}
		}
		return num;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((matrix == null) ? 0 : matrix.hashCode());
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
		ProxyObservationStatisticsMatrix other = (ProxyObservationStatisticsMatrix) obj;
		if (matrix == null) {
			if (other.matrix != null)
				return false;
		} else if (!matrix.equals(other.matrix))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ProxyObservationStatisticsMatrix [matrix=" + matrix + "]";
	}

	
}
