/*
 * Builds one dashboard table column that shows a drop-down arrow image for each kind of row that
 * has a menu, and sends clicks on an arrow to a single shared listener. The column is an identity
 * column, so every sub-column receives the whole row. Each sub-column pulls its own typed value
 * out of the row through a visitor that overrides only the visit method for its row type. The
 * composite cell places the five image cells side by side in one table cell. Each click handler
 * passes the extracted row object and the browser event to the listener method for that row kind.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.CompositeCell;
import com.google.gwt.cell.client.HasCell;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.IdentityColumn;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.widget.celltable.ClickableImageCell;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRow;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorStubInstanceAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Scenario;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.ScenariosVirtualComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Stubbable;

import java.util.Arrays;

public class ActionColumn extends IdentityColumn<DashboardRow> {

    /**
     * Building the list of sub-cells with a parameterized element type through varargs causes an
     * unchecked generic-array warning, and this annotation silences it.
     */
    @SuppressWarnings("unchecked")
    public ActionColumn(final ActionColumnListener<Stubbable> listener) {
        // CompositeCell renders its sub-cells in list order, so the order of this list is the
        // order of the arrows inside the cell; every entry shares the same listener.
        super(
                new CompositeCell<>(Arrays.<HasCell<DashboardRow, ?>>asList(
                        new ComponentContextMenuSubColumn(listener),
                        new StubContextMenuSubColumn(listener),
                        new OperationContextMenuSubColumn(listener),
                        new ScenarioContextMenuSubColumn(listener),
                        new ScenariosVirtualComponentContextMenuSubColumn(listener)
                ))
        );
    }

    public static class ComponentContextMenuSubColumn extends Column<DashboardRow, StandardComponent> {

        /**
         * The arrow image is looked up once when the class is initialised and is shared by every
         * instance of this sub-column.
         */
        private static final ImageResource imageResource = Client.getResources().dropDownArrow();

        public ComponentContextMenuSubColumn(final ActionColumnListener<Stubbable> listener) {
            // The anonymous cell overrides only the click hook, so the value handed to the
            // listener is the one that getValue extracted for the clicked row.
            super(new ClickableImageCell<StandardComponent>(imageResource) {
                @Override
                protected void fireClickEvent(StandardComponent value, NativeEvent event) {
                    listener.componentMenuDropDownClicked(value, event);
                }
            });
        }

        @Override
        public StandardComponent getValue(DashboardRow row) {
            // Only the StandardComponent visit is overridden, so just component rows yield a value
            // from this override.
            return row.accept(new DashboardRowVisitorAdapter<StandardComponent>() {
                @Override
                public StandardComponent visit(StandardComponent component) {
                    return component;
                }
            });
        }
    }

    public static class OperationContextMenuSubColumn extends Column<DashboardRow, StandardOperation> {

        private static final ImageResource imageResource = Client.getResources().dropDownArrow();

        public OperationContextMenuSubColumn(final ActionColumnListener<Stubbable> listener) {
            super(new ClickableImageCell<StandardOperation>(imageResource) {
                @Override
                protected void fireClickEvent(StandardOperation value, NativeEvent event) {
                    listener.operationMenuDropDownClicked(value, event);
                }
            });
        }

        @Override
        public StandardOperation getValue(DashboardRow row) {
            return row.accept(new DashboardRowVisitorAdapter<StandardOperation>() {
                @Override
                public StandardOperation visit(StandardOperation operation) {
                    // An operation gets an arrow value only when it has stub definitions;
                    // otherwise null is returned, so the cell has no operation to pass on a click.
                    if (operation.hasStubDefinitions()) {
                        return operation;
                    }
                    return null;
                }
            });
        }
    }

    public static class StubContextMenuSubColumn extends Column<DashboardRow, StubInstance> {

        private static final ImageResource imageResource = Client.getResources().dropDownArrow();

        public StubContextMenuSubColumn(final ActionColumnListener<Stubbable> listener) {
            super(new ClickableImageCell<StubInstance>(imageResource) {
                @Override
                protected void fireClickEvent(StubInstance value, NativeEvent event) {
                    listener.stubMenuDropDownClicked(value, event);
                }
            });
        }

        @Override
        public StubInstance getValue(DashboardRow row) {
            // This visitor extends the stub-instance adapter rather than the general row adapter,
            // and it overrides only the StubInstance visit.
            return row.accept(new DashboardRowVisitorStubInstanceAdapter<StubInstance>() {
                @Override
                public StubInstance visit(StubInstance stub) {
                    return stub;
                }
            });
        }
    }

    public static class ScenarioContextMenuSubColumn extends Column<DashboardRow, Scenario> {

        private static final ImageResource imageResource = Client.getResources().dropDownArrow();

        public ScenarioContextMenuSubColumn(final ActionColumnListener<Stubbable> listener) {
            super(new ClickableImageCell<Scenario>(imageResource) {
                @Override
                protected void fireClickEvent(Scenario value, NativeEvent event) {
                    // A Scenario argument selects the Scenario overload of
                    // scenarioMenuDropDownClicked at compile time.
                    listener.scenarioMenuDropDownClicked(value, event);
                }
            });
        }

        @Override
        public Scenario getValue(DashboardRow row) {
            return row.accept(new DashboardRowVisitorAdapter<Scenario>() {
                @Override
                public Scenario visit(Scenario scenario) {
                    return scenario;
                }
            });
        }
    }

    public static class ScenariosVirtualComponentContextMenuSubColumn extends Column<DashboardRow, ScenariosVirtualComponent> {

        private static final ImageResource imageResource = Client.getResources().dropDownArrow();

        public ScenariosVirtualComponentContextMenuSubColumn(final ActionColumnListener<Stubbable> listener) {
            super(new ClickableImageCell<ScenariosVirtualComponent>(imageResource) {
                @Override
                protected void fireClickEvent(ScenariosVirtualComponent value, NativeEvent event) {
                    // This sub-column calls the same listener method name as the scenario
                    // sub-column, but the ScenariosVirtualComponent argument type selects the
                    // other overload, so the listener can tell the two row kinds apart.
                    listener.scenarioMenuDropDownClicked(value, event);
                }
            });
        }

        @Override
        public ScenariosVirtualComponent getValue(final DashboardRow row) {
            return row.accept(new DashboardRowVisitorAdapter<ScenariosVirtualComponent>() {

                @Override
                public ScenariosVirtualComponent visit(ScenariosVirtualComponent scenarios) {
                    return scenarios;
                }
            });
        }
    }
}
