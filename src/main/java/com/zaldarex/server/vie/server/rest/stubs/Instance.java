package com.zaldarex.server.vie.server.rest.stubs;

/**
 * A running instance of a stub in the REST API: its id (the instance UUID), its status and its link.
 */
public class Instance extends InstanceOrInstances {

    private String id;
    private String status;
    private String href;

    /**
     * There are no setters and no empty constructor, so all three values are fixed at creation.
     */
    public Instance(String id, String status, String href) {
        this.id = id;
        this.status = status;
        this.href = href;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getHref() {
        return href;
    }
}
