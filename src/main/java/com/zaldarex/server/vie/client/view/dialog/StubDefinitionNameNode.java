/*
 * Orders stub definition nodes by name, then by uuid, with nulls first; equality and hashing
 * follow the same two fields.
 */
package com.zaldarex.server.vie.client.view.dialog;

/**
 * A stub definition in the stub browser's list of names, which groups its versions; sorted by name, then uuid.
 */
public class StubDefinitionNameNode implements Comparable<StubDefinitionNameNode>
{
	private final String uuid;
	private final String name;

	public StubDefinitionNameNode(final String uuid, final String name)
	{
		this.uuid = uuid;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public int compareTo(final StubDefinitionNameNode other)
	{
		final int byName = compare(name, other.name);
		return byName != 0 ? byName : compare(uuid, other.uuid);
	}

	private static int compare(final String a, final String b)
	{
		if (a == null || b == null)
		{
			// A null sorts before any string, and two nulls compare equal. For example,
			// compare(null, "a") gives -1 and compare("a", null) gives 1.
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return a.compareTo(b);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof StubDefinitionNameNode))
		{
			return false;
		}
		final StubDefinitionNameNode other = (StubDefinitionNameNode) obj;
		// Equality is defined by compareTo, so it stays consistent with the sort order that sorted
		// collections rely on.
		return compareTo(other) == 0;
	}

	@Override
	public int hashCode()
	{
		// Built from the same two fields that compareTo uses, so nodes that are equal hash alike.
		return (name == null ? 0 : name.hashCode()) * 31 + (uuid == null ? 0 : uuid.hashCode());
	}
}
