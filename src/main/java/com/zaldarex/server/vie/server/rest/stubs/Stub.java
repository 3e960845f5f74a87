package com.zaldarex.server.vie.server.rest.stubs;

import java.util.List;

/**
 * A stub definition in the REST API. A stub query lists it by id, name, component, operation,
 * version and link; the stub's own resource carries the links to its configuration and its
 * instances and the ids of its operations; a scenario lists it with the configuration, agents
 * and engine it is started with.
 */
public class Stub {

    private String id;
    private String name;
    private String component;
    private String operation;
    private String version;
    private String href;

    /** The configuration, or only its link (see {@link Configuration#Configuration(String)}). */
    private Configuration configuration;

    /** The link to the stub's instances. */
    private String instances;

    private List<String> operationIds;
    private List<Agent> agents;
    private Engine engine;

    /**
     * A stub as a stub query lists it.
     */
    public Stub(String id, String name, String component, String operation, String version, String href) {
        this.id = id;
        this.name = name;
        this.component = component;
        this.operation = operation;
        this.version = version;
        this.href = href;
    }

    /**
     * A stub definition's resource: links to its configuration and its instances, and its operation ids.
     */
    public Stub(String configurationHref, String instancesHref, List<String> operationIds) {
        // This Configuration holds only the link. Id, name, component, operation, version and href
        // stay null.
        this.configuration = new Configuration(configurationHref);
        this.instances = instancesHref;
        this.operationIds = operationIds;
    }

    /**
     * A stub of a scenario, with the configuration, agents and engine it is started with.
     */
    public Stub(String id, String name, String version, String href, Configuration configuration,
            List<Agent> agents, Engine engine) {
        // In this form, component, operation, instances and operationIds stay null.
        this.id = id;
        this.name = name;
        this.version = version;
        this.href = href;
        this.configuration = configuration;
        this.agents = agents;
        this.engine = engine;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getComponent() {
        return component;
    }

    public String getOperation() {
        return operation;
    }

    public String getVersion() {
        return version;
    }

    public String getHref() {
        return href;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public String getInstances() {
        return instances;
    }

    public List<String> getOperationIds() {
        return operationIds;
    }

    public List<Agent> getAgents() {
        return agents;
    }

    public Engine getEngine() {
        return engine;
    }
}
