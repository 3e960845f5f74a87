/*
 * Wraps a worker thread count kept as unparsed text, and compares, hashes and prints it by that
 * text alone.
 */
package com.zaldarex.server.vie.server.rest.stubs;

/**
 * This class holds the value of the worker thread count as a string.
 *
 */
public class WorkerThreadCount {
	
	public WorkerThreadCount(){		
	}
	
	public WorkerThreadCount(String threadCount){
		this.workerThreadCount = threadCount;
	}

	/**
	 * Never parsed or checked, so "8", " 8" and "eight" are three distinct values, and null is
	 * allowed.
	 */
	private String workerThreadCount;
		
	public String getCount() {
		return workerThreadCount;
	}

	public void setCount(String workerThreadCount) {
		this.workerThreadCount = workerThreadCount;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = 1;
		final int prime = 31;
		result = prime * result
				+ (workerThreadCount == null ? 0 : workerThreadCount.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {
		if(other == this){
			return true;
		}
        // Uses instanceof, so null gives false and a subclass instance with the same text also
        // counts as equal.
        if (!(other instanceof WorkerThreadCount)){
        	return false;
        }
        
        WorkerThreadCount otherWorkerThreadCount = (WorkerThreadCount)other;
        
        // Null-safe comparison: two null counts are equal, while null against "4" is not.
        if (otherWorkerThreadCount.workerThreadCount != null){
        	if (!otherWorkerThreadCount.workerThreadCount.equals(this.workerThreadCount)){
        		return false;
        	}
        }
        else if (this.workerThreadCount!= null){
        	return false;
        }
        
        
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns the raw text, so this returns null when no count was set.
		return workerThreadCount;
	}
}
