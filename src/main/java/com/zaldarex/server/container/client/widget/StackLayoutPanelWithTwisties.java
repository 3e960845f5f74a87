/*
 * A stack panel that puts a twistie element before each header and marks the open section's header
 * with a style. Each inserted header is wrapped in a flow panel holding the twistie and then the
 * header. Every call that shows a section first removes the open style from the header that is
 * currently visible, then adds it to the newly shown one.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.StackLayoutPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;

/**
 * A StackLayoutPanel with twisties in the heading
 */
public class StackLayoutPanelWithTwisties extends StackLayoutPanel {

    public StackLayoutPanelWithTwisties(Style.Unit unit) {
        super(unit);
    }

    @Override
    public void insert(Widget child, Widget header, double headerSize, int beforeIndex) {
        // This wrapper becomes the header the superclass stores, so getHeaderWidget returns it and
        // not the caller's header.
        FlowPanel flowPanel = new FlowPanel();
        SimplePanel twistie = new SimplePanel();
        twistie.addStyleName(Client.getResources().style().stackPanelTwistie());
        flowPanel.add(twistie);
        flowPanel.add(header);

        super.insert(child, flowPanel, headerSize, beforeIndex);
        
        // When the inserted section lands at the visible index, its header gets the open style.
        if (getVisibleIndex() == beforeIndex) {
            flowPanel.addStyleName(Client.getResources().style().stackPanelHeaderOpen());
        }
    }
    
    @Override
    public void showWidget(int index, boolean fireEvents) {
        // This has to run before super.showWidget, because it finds the header to close from the
        // currently visible widget, which the call then replaces.
        closeOtherHeaders();
        super.showWidget(index, fireEvents);
        Widget headerWidget = getHeaderWidget(index);
        headerWidget.addStyleName(Client.getResources().style().stackPanelHeaderOpen());
    }
    
    @Override
    public void showWidget(Widget child, boolean fireEvents) {
        closeOtherHeaders();
        super.showWidget(child, fireEvents);
        Widget headerWidget = getHeaderWidget(child);
        headerWidget.addStyleName(Client.getResources().style().stackPanelHeaderOpen());
    }
    
    /**
     * Sets the text on every HasText child of the wrapper. The twistie is a SimplePanel, so it is
     * skipped. Headers that are not flow panels are left unchanged.
     */
    public void setHeaderText(int index, String text) {
        Widget headerWidget = getHeaderWidget(index);
        if (headerWidget instanceof FlowPanel) {
            FlowPanel flowPanel = (FlowPanel) headerWidget;
            int widgetCount = flowPanel.getWidgetCount();
            for (int i = 0; i < widgetCount; i++) {
                Widget w = flowPanel.getWidget(i);
                if (w instanceof HasText) {
                    ((HasText)w).setText(text);
                }
            }
        }
    }
    
    /**
     * This clears only the header of the visible section, and does nothing when no section is
     * visible yet.
     */
    private void closeOtherHeaders() {
        Widget visibleWidget = getVisibleWidget();
        if (visibleWidget != null) {
            Widget headerWidget = getHeaderWidget(visibleWidget);
            if (headerWidget != null) {
                headerWidget.removeStyleName(Client.getResources().style().stackPanelHeaderOpen());
            } 
        }
    }
}
