package com.zaldarex.server.vie.server.rest.stubs;

import java.util.List;

/**
 * The agents to run a stub on, as a start request or a scenario's stub gives them: a host name,
 * a number of agents, and the attributes (agent tags) the agents must have.
 */
public class Agent {

    private String host;
    /**
     * Integer rather than int, so a missing count stays null and can be told apart from zero.
     */
    private Integer count;
    private List<AgentAttribute> attributes;

    public Agent() {
    }

    /**
     * Takes an int, so the count is never null when built this way; the host stays null.
     */
    public Agent(int count, List<AgentAttribute> attributes) {
        this.count = count;
        this.attributes = attributes;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @return the number of agents asked for, or null when none was given
     */
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<AgentAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AgentAttribute> attributes) {
        this.attributes = attributes;
    }
}
