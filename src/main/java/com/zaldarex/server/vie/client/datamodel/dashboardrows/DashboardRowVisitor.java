/*
 * One overload per concrete row type lets a row's accept method pick the matching method at
 * compile time and return a result of the caller's chosen type R.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows;

public interface DashboardRowVisitor<R> {

    R visit(StandardComponent standardComponent);

    R visit(StandardOperation standardOperation);

    R visit(StandardOperationStubInstance standardOperationStubInstance);

    R visit(DatabasesVirtualComponent databasesVirtualComponent);

    R visit(DatabaseComponent databaseComponent);

    R visit(DatabaseStubInstance databaseStubInstance);

    R visit(Scenario scenario);

    R visit(ScenariosVirtualComponent scenariosVirtualComponent);

}
