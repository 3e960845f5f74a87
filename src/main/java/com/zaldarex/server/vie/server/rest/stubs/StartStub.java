package com.zaldarex.server.vie.server.rest.stubs;

/**
 * The body of a REST request that starts a stub: the configuration to start it with, the agents
 * and the engine to run it on, and which agent selection problems may be ignored. Every part is optional.
 */
public class StartStub {

    private Configuration configuration;
    private Agent agent;
    private Engine engine;
    /**
     * Any of these four may be null, and readers must treat null as not given.
     */
    private ForcedStubStartParameters forcedStartupParameters;

    /**
     * Every part starts null and is filled only through the setters.
     */
    public StartStub() {
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public Engine getEngine() {
        return engine;
    }

    public void setEngine(Engine engine) {
        this.engine = engine;
    }

    public ForcedStubStartParameters getForcedStartupParameters() {
        return forcedStartupParameters;
    }

    public void setForcedStartupParameters(ForcedStubStartParameters forcedStartupParameters) {
        this.forcedStartupParameters = forcedStartupParameters;
    }
}
