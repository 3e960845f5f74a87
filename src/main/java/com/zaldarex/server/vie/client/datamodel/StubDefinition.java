/*
 * Holds one stub definition as received. It carries an identity of uuid, name and version, the
 * owning project id, and lists of tags, behaviours and environment tasks. It also has a default
 * response time, performance and worker-thread settings, and audit strings; every field is final
 * and exposed through a plain getter. equals and hashCode use name, uuid and version as exact
 * strings. compareTo orders by uuid, then name, then version through dottedDecimalCompare, so
 * "1.10" and "1.010" compare as 0 although equals returns false for them.
 */
package com.zaldarex.server.vie.client.datamodel;

import java.util.List;

/**
 * A StubDefinition defines a single stub a developer has
 * configured as part of a project. It contains the stub
 * name and default response time among other details.
 * 
 *
 */
public class StubDefinition implements Comparable<StubDefinition>
{
	private final String uuid;
	private final String name;
	private final String version;
	private final String uniqueProjectId;
	private final List<InputTagDefinition> tags;
	private final List<Behaviour> behaviours;
	private final List<EnvironmentTask> environmentTasks;
	private final ResponseTime defaultResponseTime;
	private final StubDisablePerformanceOptimisationState perfOpState;
	private final StubWorkerThreadCount workerCount;
	private final String description;
	private final String externalId;
	private final String created;
	private final String createdBy;
	private final String updated;
	private final String updatedBy;
	private final String published;
	private final String publishedBy;
	private final List<String> stubbed;

	/**
	 * Stores every argument as given, without copying the lists or checking for null.
	 */
	public StubDefinition(final String uuid, final String name, final String version, final String uniqueProjectId,
		final List<InputTagDefinition> tags, final List<Behaviour> behaviours, List<EnvironmentTask> environmentTasks,
		final ResponseTime defaultResponseTime, final StubDisablePerformanceOptimisationState perfOpState,
		final StubWorkerThreadCount workerCount, final String description, final String externalId,
		final String created, final String createdBy, final String updated, final String updatedBy,
		final String published, final String publishedBy, final List<String> stubbed)
	{
		this.uuid = uuid;
		this.name = name;
		this.version = version;
		this.uniqueProjectId = uniqueProjectId;
		this.tags = tags;
		this.behaviours = behaviours;
		this.environmentTasks = environmentTasks;
		this.defaultResponseTime = defaultResponseTime;
		this.perfOpState = perfOpState;
		this.workerCount = workerCount;
		this.description = description;
		this.externalId = externalId;
		this.created = created;
		this.createdBy = createdBy;
		this.updated = updated;
		this.updatedBy = updatedBy;
		this.published = published;
		this.publishedBy = publishedBy;
		this.stubbed = stubbed;
	}

	public String getUuid()
	{
		return uuid;
	}

	public String getName()
	{
		return name;
	}

	public String getVersion()
	{
		return version;
	}

	public List<InputTagDefinition> getTags()
	{
		return tags;
	}

	public List<Behaviour> getBehaviours()
	{
		return behaviours;
	}

	public List<EnvironmentTask> getEnvironmentTasks()
	{
		return environmentTasks;
	}

	public ResponseTime getDefaultResponseTime()
	{
		return defaultResponseTime;
	}

	public StubDisablePerformanceOptimisationState getPerformanceOptimisationState()
	{
		return perfOpState;
	}

	public StubWorkerThreadCount getWorkerThreadCount()
	{
		return workerCount;
	}

	public String getDescription()
	{
		return description;
	}

	public String getExternalId()
	{
		return externalId;
	}

	public String getCreated()
	{
		return created;
	}

	public String getCreatedBy()
	{
		return createdBy;
	}

	public String getUpdated()
	{
		return updated;
	}

	public String getUpdatedBy()
	{
		return updatedBy;
	}

	public String getPublished()
	{
		return published;
	}

	public String getPublishedBy()
	{
		return publishedBy;
	}

	public List<String> getStubbed()
	{
		return stubbed;
	}

	@Override
	public String toString()
	{
		// Example: name "Login" and version "2.1" give "Login 2.1".
		return name + " " + version;
	}

	public String getUniqueProjectId()
	{
		return uniqueProjectId;
	}

	@Override
	public int compareTo(final StubDefinition other)
	{
		// uuid and name must be non-null on both sides here, since String.compareTo is called on
		// them directly.
		int compareTo = uuid.compareTo(other.uuid);
		if (compareTo == 0)
		{
			compareTo = name.compareTo(other.name);
		}
		if (compareTo == 0)
		{
			// Version is consulted only when uuid and name both tie, and it compares numerically
			// when it has the form "major.minor".
			compareTo = dottedDecimalCompare(version, other.version);
		}
		return compareTo;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Uses the same three fields as equals, counting null as 0, so equal definitions hash
		// alike.
		result = prime * result + (name == null ? 0 : name.hashCode());
		result = prime * result + (uuid == null ? 0 : uuid.hashCode());
		result = prime * result + (version == null ? 0 : version.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final StubDefinition other = (StubDefinition) obj;
		if (name == null)
		{
			if (other.name != null)
			{
				return false;
			}
		}
		else if (!name.equals(other.name))
		{
			return false;
		}
		if (uuid == null)
		{
			if (other.uuid != null)
			{
				return false;
			}
		}
		else if (!uuid.equals(other.uuid))
		{
			return false;
		}
		if (version == null)
		{
			if (other.version != null)
			{
				return false;
			}
		}
		else if (!version.equals(other.version))
		{
			return false;
		}
		return true;
	}

	/**
	 * Compare two version strings of the form "13.2" "13.1" etc
	 * 
	 * @param first
	 * @param second
	 * @return -ve, 0, or +ve result according to the result of comparing the
	 *         version string's decimal and mantissas.
	 */
	private int dottedDecimalCompare(final String first, final String second)
	{
		// easy out
		if (first.equals(second))
		{
			return 0;
		}

		// split the two strings on "."
		final String[] firstParts = first.split("\\.");
		// split drops trailing empty parts, so "13." yields one part and falls back to string
		// comparison below.
		final String[] secondParts = second.split("\\.");

		// They're not dotted decimals so compare as strings
		if (firstParts.length != 2 || secondParts.length != 2)
		{
			// Example: "13.2.1" against "13.10" has three parts on one side, so the plain string
			// compare decides, and '2' after '1' makes it positive.
			return first.compareTo(second);
		}
		int f1;
		int f2;
		int s1;
		int s2;
		int firstDiff;
		try
		{
			// Dotted decimals, parse both parts as integers
			f1 = Integer.parseInt(firstParts[0]);
			// An empty part, as in ".5", makes parseInt throw, which also leads to string
			// comparison.
			f2 = Integer.parseInt(firstParts[1]);
			s1 = Integer.parseInt(secondParts[0]);
			s2 = Integer.parseInt(secondParts[1]);

			// ...compare each part of the string until
			// they don't match
			firstDiff = f1 - s1;
			if (firstDiff != 0)
			{
				// A raw difference, not clamped: "13.2" against "11.9" returns 2, so callers must
				// rely only on the sign.
				return firstDiff;
			}
		}
		catch (final NumberFormatException e)
		{
			// They were not ints, so compare as strings
			return first.compareTo(second);
		}
		// Reached only when the major parts match: "13.2" against "13.10" gives 2 - 10 = -8, so
		// 13.2 sorts first, unlike a plain string compare.
		return f2 - s2;

	}

}
