package com.zaldarex.server.oslc.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireDatabase;
import com.zaldarex.server.vie.shared.datamodel.WireOperation;

/**
 * Asks for the stub definitions of a component, an operation or a database (the one that is set) of an environment.
 */
public class GetOslcStubDefinitionsAction extends BaseAction<GetOslcStubDefinitionsResult> {

    public EnvironmentId environmentId;
    public WireComponent component;
    public WireOperation operation;
    public WireDatabase database;

    /**
     * Fields are set after construction; the no-argument constructor also lets the RPC serializer
     * build it.
     */
    public GetOslcStubDefinitionsAction() {
    }
}
