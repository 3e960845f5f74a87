package com.zaldarex.server.vie.server.rest.stubs;

import com.zaldarex.server.container.server.rest.MapEntryToTagFunction;
import com.zaldarex.server.container.server.rest.Tag;
import com.zaldarex.server.container.shared.utils.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This class contains data on the configuration information of a system.
 */
public class Configuration  {
	
	/**
	 * System tags
	 */
	private List<Tag> tags;

	public List<Tag> getTags() {
		return this.tags;
	}
	
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}		

	/**
	 * Returns null, not an empty map, when no tags are set. Tag order is lost, and when two tags
	 * share a name the later one wins.
	 */
	public Map<String, String> getTagsMap() {
		if (this.tags == null) return null;
		
		HashMap<String, String> tagsMap = new HashMap<String,String>();	
		for(Tag tag : this.tags) {
			tagsMap.put(tag.name, tag.value);
		}
		
		return tagsMap;
	}
	
	/**
	 * Sets the tags collection. Null values are supported.
	 * @param tagsMap a map of tags
	 */
	public void setTagsMap(Map<String, String> tagsMap) {	
		// The conversion from map entries to Tag objects lives in MapEntryToTagFunction, so tags
		// are always stored as a list.
		this.tags = MapEntryToTagFunction.convert(tagsMap); 		
	}	

	/**
	 * This configuration's behaviour. A list of behaviours, when each is
	 * instantiated multiple times in different parts of the system, it is
	 * expressed as one list entry per behaviour instance.
	 */
	private List<BehaviourInstance> behaviourConfig;

	/**
	 * The log level for the configuration
	 */
	private Level logLevel;

	/**
	 * The default response time of the configuration
	 */
	private ResponseTime responseTime;

	/**
	 * The URL used to establish the resource
	 */
	private String href;

	/**
	 * Creates a default configuration object.
	 */
	public Configuration() {
		
	}	
	

	/**
	 * Initializes the configuration data object with the supplied parameters.
	 */
	public Configuration(
			Map<String, String> tags, 
			List<BehaviourInstance> behaviourConfig,
			Level logLevel,
			ResponseTime responseTime,
			DisablePerformanceOptimisationsState performanceOptimisationState,
			WorkerThreadCount workerThreadCount) {
		
		// Tags arrive as a map and are stored as a Tag list through the same conversion the setter
		// uses.
		setTagsMap(tags);
		this.behaviourConfig = behaviourConfig;
		this.logLevel = logLevel;
		this.responseTime = responseTime;
		this.performanceOptimisationState = performanceOptimisationState;
		this.workerThreadCount = workerThreadCount;
	}

	/**
	 * Only the href is set here; every other field stays null.
	 */
	public Configuration(String href) {
		this.href = href;
	}


	public List<BehaviourInstance> getBehaviourConfig() {
		return behaviourConfig;
	}

	/**
	 * Sets the behaviour configuration. Null values are supported.
	 */
	public void setBehaviourConfig(List<BehaviourInstance> behaviourConfig) {
		this.behaviourConfig = behaviourConfig;
	}

	public Level getLogLevel() {
		return logLevel;
	}

	/**
	 * Sets the log level for the configuration.
	 */
	public void setLogLevel(Level logLevel) {
		this.logLevel = logLevel;
	}

	public ResponseTime getResponseTime() {
		return responseTime;
	}

	/**
	 * Sets the response time configuration.
	 */
	public void setResponseTime(ResponseTime responseTime) {
		this.responseTime = responseTime;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	/**
	 * Holds the value chosen for performance optimization state
	 */
	private DisablePerformanceOptimisationsState performanceOptimisationState;

	
	public void setPerformanceOptimisationState(DisablePerformanceOptimisationsState performanceOptimisationState) {
		this.performanceOptimisationState = performanceOptimisationState;
	}
	
	public DisablePerformanceOptimisationsState getPerformanceOptimisationState() {
		return this.performanceOptimisationState;
	}
	
    private WorkerThreadCount workerThreadCount;
    
    public void setWorkerThreadCount(WorkerThreadCount workerThreadCount){
    	this.workerThreadCount = workerThreadCount;
    }

    public WorkerThreadCount getWorkerThreadCount(){
    	return this.workerThreadCount;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The href is left out here, as it is in equals and hashCode.
        return "Configuration [tags=" + tags + ", behaviourConfig=" + behaviourConfig + ", logLevel=" + logLevel
                + ", responseTime=" + responseTime + ", performanceOptimisationState=" + performanceOptimisationState
                + ", workerThreadCount=" + workerThreadCount + "]";
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The lists are hashed through a HashSet so that element order does not change the hash,
        // matching the order-ignoring comparison in equals. For example, tags [a, b] and [b, a]
        // hash the same. Duplicates collapse, so [a, a, b] also hashes like [a, b], which is
        // allowed for a hash.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((behaviourConfig == null) ? 0 : new HashSet<BehaviourInstance>(behaviourConfig).hashCode());
        result = prime * result + ((logLevel == null) ? 0 : logLevel.hashCode());
        result = prime * result + ((responseTime == null) ? 0 : responseTime.hashCode());   
        result = prime * result + ((tags == null) ? 0 : new HashSet<Tag>(tags).hashCode());         
        result = prime * result
                + ((performanceOptimisationState == null) ? 0 : performanceOptimisationState.hashCode());
        result = prime * result
                + ((workerThreadCount == null) ? 0 : this.workerThreadCount.hashCode());        
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // The href is not compared, so two configurations that differ only in href are equal.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Configuration other = (Configuration) obj;
        if (behaviourConfig == null) {
            if (other.behaviourConfig != null)
                return false;
        } else if (!CollectionUtils.equalsIgnoringOrder(behaviourConfig, other.behaviourConfig)) {
            return false;
        }
        // Level is an enum, so comparing by identity is enough. Two null levels are equal.
        if (logLevel != other.logLevel)
            return false;
        if (responseTime == null) {
            if (other.responseTime != null)
                return false;
        } else if (!responseTime.equals(other.responseTime))
            return false;
        // Tags and behaviours are compared regardless of order, while the other fields use their
        // own equals.
        if (tags == null) {
            if (other.tags != null)
                return false;
        } else if (!CollectionUtils.equalsIgnoringOrder(tags, other.tags))
            return false;
        if (performanceOptimisationState == null) {
            if (other.performanceOptimisationState != null)
                return false;
        } else if (!performanceOptimisationState.equals(other.performanceOptimisationState))
            return false;
        if (workerThreadCount == null) {
            if (other.workerThreadCount!= null)
                return false;
        } else if (!workerThreadCount.equals(other.workerThreadCount))
            return false;
        return true;
    }
}
