package com.zaldarex.server.vie.server.rest.stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of stubs that a stub query of the REST API returns.
 */
public class Stubs {

    private List<Stub> stubs = new ArrayList<Stub>();

    public Stubs() {
    }

    public void addStub(Stub stub) {
        this.stubs.add(stub);
    }

    public List<Stub> getStubs() {
        return stubs;
    }

    /**
     * Keeps the given list itself, so later addStub calls change the caller's list.
     */
    public void setStubs(List<Stub> stubs) {
        this.stubs = stubs;
    }
}
