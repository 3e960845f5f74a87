/*
 * Wraps a worker thread count kept as unparsed text; toString returns that text, so a null count
 * makes it return null.
 */
package com.zaldarex.server.vie.client.datamodel;

public class StubWorkerThreadCount
{
	private final String workerThreadCount;

	public StubWorkerThreadCount(String workercount)
	{
		this.workerThreadCount = workercount;
	}

	public String getWorkerThreadCount()
	{
		return workerThreadCount;
	}

	@Override
	public String toString()
	{
		return workerThreadCount;
	}
}
