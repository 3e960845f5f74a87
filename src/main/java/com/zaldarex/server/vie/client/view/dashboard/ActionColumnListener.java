/*
 * Declares the callbacks that the action column's arrow cells fire, one for each row kind, and
 * each receives the clicked row object and the native browser event.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.dom.client.NativeEvent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Scenario;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.ScenariosVirtualComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;

public interface ActionColumnListener<T> {

    void componentMenuDropDownClicked(StandardComponent component, NativeEvent event);

    void stubMenuDropDownClicked(StubInstance stub, NativeEvent event);

    void operationMenuDropDownClicked(StandardOperation operation, NativeEvent event);

    /**
     * Two overloads share this name; the static type of the argument decides which one a caller
     * reaches.
     */
    void scenarioMenuDropDownClicked(Scenario component, NativeEvent event);

    void scenarioMenuDropDownClicked(ScenariosVirtualComponent component, NativeEvent event);

}
