/*
 * Decides whether a stub definition stubs a database. It walks each StubLink, switches on the
 * stubbable that the link points to, and answers true as soon as one is an Operation of type DB.
 */
package com.zaldarex.server.oslc.server.dispatch.handlers;

import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.OperationType;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;

import java.util.List;

public class IsDatabaseStubVisitor extends Vie1Switch<Boolean> {
    @Override
    public Boolean caseStubDefinition(StubDefinition stub) {
        List<StubLink> stubLinks = stub.getStubLinks();
        for (StubLink stubLink : stubLinks) {
            // Comparing with Boolean.TRUE lets a null answer from the switch count as false.
            if (Boolean.TRUE.equals(caseStubLink(stubLink))) {
                return true;
            }
        }
        // A definition with no stub links, or with no link to a DB operation, reaches this line
        // and answers false.
        return false;
    }

    @Override
    public Boolean caseStubLink(StubLink object) {
        return doSwitch(object.getStubbable());
    }

    @Override
    public Boolean caseOperation(Operation object) {
        return object.getType() == OperationType.DB;
    }
}
