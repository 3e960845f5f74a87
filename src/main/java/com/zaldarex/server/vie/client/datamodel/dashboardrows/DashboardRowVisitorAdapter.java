/*
 * Base visitor whose overloads all return null, so a subclass overrides only the row types it
 * cares about and gets null for the rest.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

public class DashboardRowVisitorAdapter<R> implements DashboardRowVisitor<R> {

    @Override
    public R visit(StandardComponent standardComponent) {
        // A null result is what a caller receives for every row type the subclass did not
        // override, so R must be a reference type and results need a null check.
        return null;
    }

    @Override
    public R visit(StandardOperation standardOperation) {
        return null;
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
        return null;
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
