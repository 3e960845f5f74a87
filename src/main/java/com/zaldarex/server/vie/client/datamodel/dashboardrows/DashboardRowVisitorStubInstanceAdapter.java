/*
 * Visitor base that sends both stub-instance row types, operation stubs and database stubs, to one
 * abstract visit(StubInstance) and returns null for all other row types. A subclass writes its
 * stub-instance logic once, against the shared interface.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

public abstract class DashboardRowVisitorStubInstanceAdapter<R> implements DashboardRowVisitor<R> {

    /**
     * Receives StandardOperationStubInstance and DatabaseStubInstance rows through the two
     * forwarding overloads below.
     */
    public abstract R visit(StubInstance stubInstance);

    @Override
    public R visit(StandardComponent standardComponent) {
        return null;
    }

    @Override
    public R visit(StandardOperation standardOperation) {
        return null;
    }

    @Override
    public R visit(StandardOperationStubInstance standardOperationStubInstance) {
        // The cast makes the compiler pick the abstract StubInstance overload; without it the call
        // would resolve to this same method and recurse without end.
        return visit((StubInstance)standardOperationStubInstance);
    }

    @Override
    public R visit(DatabasesVirtualComponent databasesVirtualComponent) {
        return null;
    }

    @Override
    public R visit(DatabaseComponent databaseComponent) {
        return null;
    }

    @Override
    public R visit(DatabaseStubInstance databaseStubInstance) {
        return visit((StubInstance)databaseStubInstance);
    }

    @Override
    public R visit(Scenario scenario) {
        return null;
    }

    @Override
    public R visit(ScenariosVirtualComponent scenariosVirtualComponent) {
        return null;
    }
}
