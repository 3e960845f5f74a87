/*
 * Keeps the client's picture of one connected agent. Some of it is fixed identity: id, agent
 * version, instance id and the list of running stubs. The rest is host metrics, project, domain,
 * environment, status, tags and dedicated-deployment settings, which update() overwrites in place
 * when fresher data arrives. equals, hashCode and compareTo all rest only on id, instanceId and
 * instanceName, so two models that differ in metrics or status still count as the same agent.
 * Because update() can change instanceName, a model held in a hash-based or sorted collection
 * changes its key there when it is renamed.
 */
package com.zaldarex.server.vie.client.datamodel;

import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.shared.datamodel.AgentId;
import com.zaldarex.server.vie.shared.datamodel.AgentIdAndHost;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class AgentInstanceModel implements Comparable<AgentInstanceModel>
{
	/**
	 * Compared first in compareTo and the only input to getLogicalIdentifier, so it must be
	 * non-null wherever models are sorted.
	 */
	private final String id;
	private String remoteAddress;
	private final String agentVersion;
	private int availableProcessors;
	private String osName;
	private long freeMemory;
	private double loadAverage;
	private String projectId;
	private String projectName;

	private DomainDetails domain;
	private EnvironmentDetails environment;
	private String projectVersion;
	/**
	 * Stored as the caller's list without a copy and never replaced by update(), so
	 * getRunningStubs always hands out that same list.
	 */
	private final List<StubInstance> runningStubs;
	/**
	 * One of the three fields that decide equality, with id and instanceName; unlike instanceName
	 * it cannot change after construction.
	 */
	private final String instanceId;
	private String instanceName;
	private AgentInstanceStatus status;
	private Set<String> agentTags;
	private boolean dedicatedDeployment;
	private Collection<String> dedicatedDeploymentJvmOptions;

	/**
	 * Stores every argument as given, with no null checks or copies; nulls in id, instanceId or
	 * instanceName are tolerated by equals and hashCode but make compareTo throw.
	 */
	public AgentInstanceModel(
		final String id, 
		final String remoteAddress, 
		final String agentVersion, 
		final int availableProcessors, 
		final String osName, 
		final long freeMemory,
		final double loadAverage, 
		final String projectId,
		final String projectName,
		final DomainDetails domain, 
		final EnvironmentDetails environment,
		final String projectVersion,
		final List<StubInstance> runningStubs,
		final String instanceId,
		final String instanceName,
		final AgentInstanceStatus status,
		final Set<String> agentTags,
		final boolean dedicatedDeployment,
		final Collection<String> dedicatedDeploymentJvmOptions
	)
	{
		this.id = id;
		this.remoteAddress = remoteAddress;
		this.agentVersion = agentVersion;
		this.availableProcessors = availableProcessors;
		this.osName = osName;
		this.freeMemory = freeMemory;
		this.loadAverage = loadAverage;
		this.projectId = projectId;
		this.projectName = projectName;
		this.domain = domain;
		this.environment = environment;
		this.projectVersion = projectVersion;
		this.runningStubs = runningStubs;
		this.instanceId = instanceId;
		this.instanceName = instanceName;
		this.status = status;
		this.agentTags = agentTags;
		this.dedicatedDeployment = dedicatedDeployment;
		this.dedicatedDeploymentJvmOptions = dedicatedDeploymentJvmOptions;
	}

	public String getId()
	{
		return id;
	}

	public String getRemoteAddress()
	{
		return remoteAddress;
	}

	public String getAgentVersion()
	{
		return agentVersion;
	}

	public String getOsName()
	{
		return osName;
	}

	/**
	 * @return the number of available processors at last contact
	 */
	public int getAvailableProcessors()
	{
		return availableProcessors;
	}

	/**
	 * @return the physical free memory at last contact
	 */
	public long getFreePhysicalMemory()
	{
		return freeMemory;
	}

	/**
	 * @return the recent cpu usage
	 */
	public double getLoadAverage()
	{
		return loadAverage;
	}

	/**
	 * @return the unique id of the last deployed project.
	 */
	public String getProjectId()
	{
		return projectId;
	}

	/**
	 * @return the name of the last deployed project.
	 */
	public String getProjectName()
	{
		return projectName;
	}

	public String getProjectVersion()
	{
		return projectVersion;
	}

	public DomainDetails getDomain()
	{
		return domain;
	}

	public EnvironmentDetails getEnvironment()
	{
		return environment;
	}

	public List<StubInstance> getRunningStubs()
	{
		return runningStubs;
	}

	public String getInstanceId()
	{
		return instanceId;
	}

	public String getInstanceName()
	{
		return instanceName;
	}

	public AgentInstanceStatus getStatus()
	{
		return status;
	}

	/**
	 * @return a set of tags associated with this agent
	 */
	public Set<String> getAgentTags()
	{
		return agentTags;
	}

	/**
	 * Builds the logical id out of the parts.
	 * 
	 * @return the logical id
	 */
	public AgentId getLogicalIdentifier()
	{
		// Built anew on every call from id alone, so models that share an id but differ in
		// instanceId or instanceName give logical ids made from the same input.
		return new AgentId(id);
	}

	/**
	 * @return both the logical id and the remote address
	 */
	public AgentIdAndHost getAgentIdAndHost()
	{
		// Pairs that logical id with the current remoteAddress, which update() may have replaced
		// since an earlier call.
		return new AgentIdAndHost(getLogicalIdentifier(), remoteAddress);
	}

	public boolean isDedicatedDeployment()
	{
		return dedicatedDeployment;
	}

	public Collection<String> getDedicatedDeploymentJvmOptions()
	{
		return dedicatedDeploymentJvmOptions;
	}

	/**
	 * Overwrites every mutable field, nulls included, while id, agentVersion, instanceId and
	 * runningStubs keep their constructor values. The arguments come in a different order from the
	 * constructor's, with instanceName second, so check positions when calling.
	 */
	public void update(final String remoteAddress, final String instanceName, final int processors, final String osName,
		final long freeMem, final double loadAvg, final String projectId, final String projectName,
		final DomainDetails domain, final EnvironmentDetails environment, final String projectVersion,
		final AgentInstanceStatus status, final Set<String> agentTags, final boolean dedicatedDeployment,
		final Collection<String> dedicatedDeploymentJVMOptions)
	{
		this.remoteAddress = remoteAddress;
		this.instanceName = instanceName;
		this.availableProcessors = processors;
		this.osName = osName;
		this.freeMemory = freeMem;
		this.loadAverage = loadAvg;
		this.projectId = projectId;
		this.projectName = projectName;
		this.domain = domain;
		this.environment = environment;
		this.projectVersion = projectVersion;
		this.status = status;
		this.agentTags = agentTags;
		this.dedicatedDeployment = dedicatedDeployment;
		this.dedicatedDeploymentJvmOptions = dedicatedDeploymentJVMOptions;
	}

	@Override
	public int compareTo(final AgentInstanceModel other)
	{
		int compareTo;
		// A null argument sorts this model after it: the result 1 is non-zero, so the later field
		// checks, which would dereference other, are skipped.
		if (other == null)
		{
			compareTo = 1;
		}
		else
		{
			// Example: ids "a" and "b" give a negative value that decides the order alone; only
			// equal ids fall through to instanceName.
			compareTo = id.compareTo(other.id);
		}
		if (compareTo == 0)
		{
			compareTo = instanceName.compareTo(other.instanceName);
		}
		if (compareTo == 0)
		{
			// Reached only when id and instanceName tie; a final 0 means all three strings are
			// equal, which matches equals for non-null fields.
			compareTo = instanceId.compareTo(other.instanceId);
		}
		return compareTo;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Mixes in the same three fields that equals compares, counting null as 0, so equal models
		// hash alike.
		result = prime * result + (id == null ? 0 : id.hashCode());
		result = prime * result + (instanceId == null ? 0 : instanceId.hashCode());
		result = prime * result + (instanceName == null ? 0 : instanceName.hashCode());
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
		// Exact class match, so a subclass instance never equals a plain AgentInstanceModel even
		// when the fields match.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final AgentInstanceModel other = (AgentInstanceModel) obj;
		if (id == null)
		{
			if (other.id != null)
			{
				return false;
			}
		}
		else if (!id.equals(other.id))
		{
			return false;
		}
		if (instanceId == null)
		{
			if (other.instanceId != null)
			{
				return false;
			}
		}
		else if (!instanceId.equals(other.instanceId))
		{
			return false;
		}
		if (instanceName == null)
		{
			if (other.instanceName != null)
			{
				return false;
			}
		}
		else if (!instanceName.equals(other.instanceName))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		// Lists every field except runningStubs, which stays out of the text.
		return "AgentInstanceModel ["
			+ "id=" + id
			+ ", remoteAddress=" + remoteAddress
			+ ", agentVersion=" + agentVersion
			+ ", availableProcessors=" + availableProcessors
			+ ", osName=" + osName
			+ ", freeMemory=" + freeMemory
			+ ", loadAverage=" + loadAverage
			+ ", projectId=" + projectId
			+ ", projectName=" + projectName
			+ ", domain=" + domain
			+ ", environment=" + environment
			+ ", projectVersion=" + projectVersion
			+ ", instanceId=" + instanceId
			+ ", instanceName=" + instanceName
			+ ", status=" + status
			+ ", agentTags=" + agentTags
			+ ", dedicatedDeployment=" + dedicatedDeployment
			+ ", dedicatedDeploymentJvmOptions=" + dedicatedDeploymentJvmOptions
			+ "]";
	}
}
