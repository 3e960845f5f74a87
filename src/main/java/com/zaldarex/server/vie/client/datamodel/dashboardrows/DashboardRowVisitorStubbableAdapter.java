/*
 * Visitor base that sends the three stubbable row types (standard component, standard operation,
 * database component) to one abstract visit(Stubbable), returning null for stub instances,
 * scenarios and the two grouping rows.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

public abstract class DashboardRowVisitorStubbableAdapter<R> implements DashboardRowVisitor<R> {

    public abstract R visit(Stubbable stubbable);

    @Override
    public R visit(StandardComponent standardComponent) {
        // Casting to Stubbable selects the abstract overload; an uncast call would pick
        // visit(StandardComponent) again and recurse.
        return visit((Stubbable)standardComponent);
    }

    @Override
    public R visit(StandardOperation standardOperation) {
        return visit((Stubbable)standardOperation);
    }

    @Override
    public R visit(StandardOperationStubInstance standardOperationStubInstance) {
        return null;
    }

    @Override
    public R visit(DatabasesVirtualComponent databasesVirtualComponent) {
        return null;
    }

    @Override
    public R visit(DatabaseComponent databaseComponent) {
        return visit((Stubbable)databaseComponent);
    }

    @Override
    public R visit(DatabaseStubInstance databaseStubInstance) {
        return null;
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
