package com.zaldarex.server.container.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HasOneWidget;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.nls.GHMessages;

/**
 * Content sits in a DialogLayoutPanel. setWidget and getWidget are redirected to its content
 * panel, and buttons go to its button panel.
 */
public abstract class AbstractDialog extends CloseOnNavigateDialog {

    private final DialogLayoutPanel container = new DialogLayoutPanel();
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    protected boolean cancelled;

    public AbstractDialog() {
        this(false);
    }

    public AbstractDialog(String caption) {
        this();
        setText(caption);
    }

    public AbstractDialog(boolean isModal) {
        // Never auto-hides. The glass overlay is used only for modal dialogs.
        super(false, isModal);
        setGlassEnabled(isModal);
        // super.setWidget is needed here. The overridden setWidget would try to put the container
        // into its own content panel.
        super.setWidget(container);
    }

    public AbstractDialog(String caption, boolean isModal) {
        this(isModal);
        setText(caption);
    }

    public HasOneWidget getContentPanel() {
        return container.getContentPanel();
    }

    /**
     * Add a button into the dialogue
     */
    public void addButton(Widget button) {
        container.addButton(button);
        // The button panel is resized after every added button.
        container.resizeButtonPanel();
    }

    /**
     * Show the standard close button
     */
    public void showCloseButton() {
        container.showCloseButton(this);
    }

    /**
     * Show a close button with a custom label
     * 
     * @param label
     *            the custom label
     */
    public void showCloseButton(String label) {
        container.showCloseButton(label, this);
    }

    /**
     * Add a cancel button that closes the dialog
     */
    public Button showCancelButton() {
        Button button = new Button(ghMessages.abstractDialog_cancel());
        button.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                // Set before hide, so close handlers already see isCancelled() as true.
                cancelled = true;
                hide();
            }
        });
        addButton(button);
        return button;
    }

    /**
     * 
     * @return <code>true</code> if the dialog was closed by means of a cancel
     *         button
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Set the widget of this dialog. The widget is added to the content panel
     * of the container instead.
     */
    @Override
    public void setWidget(Widget w) {
        getContentPanel().setWidget(w);
    }

    /**
     * Get the widget for this dialog from the one added to the container panel
     */
    public Widget getWidget() {
        return getContentPanel().getWidget();
    }

    /**
     * Get the underlying dialog layout panel associated with this dialog
     */
    public DialogLayoutPanel getDialogLayoutPanel() {
        return container;
    }

    /**
     * 
     * Makes the dialog with the maximum width so that whole screen is used to
     * view the content
     */
    public void setWidthToMax() {
        // Ninety percent of the window width, so a window 1000px wide gives "900.0px".
        setWidth(Window.getClientWidth() * 0.9 + "px");
        ResizeHandler resizeHandler = new ResizeHandler() {
            @Override
            public void onResize(ResizeEvent event) {
                setWidth(Window.getClientWidth() * 0.9 + "px");
                center();
            }
        };
        // The window resize handler is removed on close. Each call registers another handler, so
        // calling this twice resizes twice per event.
        final HandlerRegistration addResizeHandler = Window.addResizeHandler(resizeHandler);
        addCloseHandler(new CloseHandler<PopupPanel>() {
            @Override
            public void onClose(CloseEvent<PopupPanel> event) {
                addResizeHandler.removeHandler();
            }
        });
    }

    public void setWidth(String width) {
        container.setWidth(width);
    }

    /**
     * 
     * Makes the dialog with the maximum height so that whole screen is used to
     * view the content
     */
    public void setHeightToMax() {
        // Unlike the width, the height is set once and does not follow later window resizes.
        setHeight(Window.getClientHeight() * 0.9 + "px");
    }

    public void setHeight(String height) {
        container.setHeight(height);
    }

    public void setSize(String width, String height) {
        container.setSize(width, height);
    }

    public void setPixelSize(int width, int height) {
        container.setPixelSize(width, height);
    }

    public void sizeToContent() {
        container.sizeToContent();
    }

    @Override
    public void show() {
        // Reset on every show, so a reused dialog does not report an earlier cancel.
        cancelled = false;
        super.show();
    }
}
