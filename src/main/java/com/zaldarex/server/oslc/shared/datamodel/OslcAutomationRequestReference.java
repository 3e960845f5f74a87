package com.zaldarex.server.oslc.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.zaldarex.server.vie.shared.agent.AgentResultId;

/**
 * The automation request made by starting a stub or a scenario: the result it records, and its URI.
 */
public class OslcAutomationRequestReference implements IsSerializable {

    public AgentResultId resultId;
    public String name;
    public String uri;

    /**
     * The no-argument constructor is for the RPC serializer.
     */
    @SuppressWarnings("unused")
    OslcAutomationRequestReference() {
    }

    public OslcAutomationRequestReference(AgentResultId resultId, String name, String uri) {
        this.resultId = resultId;
        this.name = name;
        this.uri = uri;
    }
}
