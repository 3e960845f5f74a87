package com.zaldarex.server.container.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.HasOneWidget;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.RequiresResize;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SimpleLayoutPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Widget;

/**
 * Displays log text, by default in a TextArea, with an optional autoscroll checkbox
 * and an extension point for an extra widget.
 */
public class LogWidget extends ResizeComposite implements HasOneWidget {

    private static LogWidgetUiBinder uiBinder = GWT.create(LogWidgetUiBinder.class);

    interface LogWidgetUiBinder extends UiBinder<Widget, LogWidget> {
    }

    @UiField
    TextArea logTextArea;
    @UiField
    CheckBox autoScroll;
    @UiField
    SimplePanel extensionPoint;
    @UiField
    SimpleLayoutPanel logTextAreaParent;
    @UiField
    CaptionPanel autoScrollPanel;

    public LogWidget() {
        initWidget(uiBinder.createAndBindUi(this));
        // Long lines scroll horizontally instead of wrapping.
        logTextArea.getElement().setAttribute("wrap", "off");
        logTextArea.getElement().getStyle().setProperty("resize", "none"); // remove the resize bar
    }

    /**
     * Sets the text to display in the text area
     */
    public void setLogText(String logText) {
        if (logTextArea == null) {
            throw new IllegalStateException("You cannot call setLogText() after changing the method of displaying log text by calling setLogTextWidget()");
        }
        // Scroll positions are read before setText, which may reset them.
        final int originalScrollLeft = logTextArea.getElement().getScrollLeft();
        final int originalScrollTop = logTextArea.getElement().getScrollTop();
        final int originalScrollHeight = logTextArea.getElement().getScrollHeight();
        logTextArea.setText(logText);
        // Deferred so the new text is laid out and scrollHeight reflects it. The view jumps to the
        // bottom only when autoscroll is on and the content height changed; otherwise the old
        // vertical position is kept. The horizontal position is always restored.
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
            public void execute() {
                // Capture the new scroll height after changing the log text
                int newScrollHeight = logTextArea.getElement().getScrollHeight();
                if( autoScroll.getValue() && originalScrollHeight != newScrollHeight) {
                    // If auto scroll is on, then scroll to the bottom
                    logTextArea.getElement().setScrollTop(logTextArea.getElement().getScrollHeight());
                } else {
                    // If auto scroll is off, then preserve the user's scroll position
                    logTextArea.getElement().setScrollTop(originalScrollTop);
                }
                
                logTextArea.getElement().setScrollLeft(originalScrollLeft);
            } 
        });
    }

    /**
     * Set a custom widget to display the log text, wrapped in a ScrollPanel.
     * 
     * Calling setLogText() after calling this will result in an IllegalStateException.
     */
    public void setLogTextWidget(IsWidget logTextWidget) {
        setLogTextWidget(logTextWidget, false);
    }

    /**
     * Set a custom widget to display the log text.
     * 
     * Calling setLogText() after calling this will result in an IllegalStateException.
     * 
     * If handlesScrolling is true, the provided widget is expected to handle any
     * scrolling necessary and will not be wrapped in a ScrollPanel.
     * 
     * If handlesScrolling is false, the provided widget will be wrapped in a ScrollPanel.
     */
    public void setLogTextWidget(IsWidget logTextWidget, boolean handlesScrolling) {
        // Clearing the field makes any later setLogText call throw.
        logTextArea.removeFromParent();
        logTextArea = null;

        Widget asWidget = logTextWidget.asWidget();
        // Detached from any previous parent before being placed in this widget.
        asWidget.removeFromParent();
        if(handlesScrolling) {
            logTextAreaParent.setWidget(asWidget);
        } else {
            ScrollPanel scrollPanel = new ScrollPanel(asWidget);
            scrollPanel.setSize("100%", "100%");
            logTextAreaParent.setWidget(scrollPanel);
        }
    }

    /**
     * Show or hide the autoscroll checkbox
     */
    public void setAutoScrollCheckboxVisible(boolean visible) {
        autoScrollPanel.setVisible(visible);
    }

    /**
     * HasOneWidget content goes into the extension point, not the composite's root.
     */
    @Override
    public void setWidget(IsWidget w) {
        extensionPoint.setWidget(w);
    }

    @Override
    public void setWidget(Widget w) {
        extensionPoint.setWidget(w);
    }

    @Override
    public Widget getWidget() {
        return extensionPoint.getWidget();
    }

    /**
     * super.getWidget() is the UiBinder root, which must implement RequiresResize or this cast
     * fails; getWidget() is overridden to return the extension point instead.
     */
    @Override
    public void onResize() {
    	((RequiresResize) super.getWidget()).onResize();
    }
}
