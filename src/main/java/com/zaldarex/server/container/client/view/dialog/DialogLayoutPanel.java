package com.zaldarex.server.container.client.view.dialog;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FocusWidget;
import com.google.gwt.user.client.ui.HasOneWidget;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Holds two layouts in a deck. Index 0 (contentSizedPanel) sizes to its content, and index 1
 * (absoluteDockPanel) has a fixed size. contentPanel and buttonPanel are moved to whichever layout
 * is showing.
 */
public class DialogLayoutPanel extends Composite {
    interface Binder extends UiBinder<Widget, DialogLayoutPanel> {
    }

    private static Binder uiBinder = GWT.create(Binder.class);

    @UiField
    SimplePanel contentPanel;

    @UiField
    FlowPanel buttonPanel;

    @UiField
    DeckPanel deck;

    @UiField
    DockLayoutPanel absoluteDockPanel;

    @UiField
    FlowPanel contentSizedPanel;

    @UiField
    Button closeButton;

    private DialogBox dialog;


    private boolean absoluteSizing;
    private FocusWidget defaultButton;

    public DialogLayoutPanel() {
        initWidget(uiBinder.createAndBindUi(this));
        // Starts in content-sized mode; any explicit height or size switches to the dock layout.
        deck.showWidget(0);
    }

    /**
     * The dialog this widget belongs to. This is used to hide the dialog when the close button is clicked. If this is not
     * set, no action is performed when the close button is clicked. It can also be set later through
     * {@link #showCloseButton(DialogBox)}.
     */
    public DialogLayoutPanel(DialogBox dialog) {
        this();
        this.dialog = dialog;
    }

    public HasOneWidget getContentPanel() {
        return contentPanel;
    }

    public void setContentHeight(String height) {
        contentPanel.setHeight(height);
    }

    /**
     * Set the height of the dialog (like {@link DialogBox#setHeight(String)}). If this method is not called, then the dialog
     * sizes itself to its content.
     */
    public void setHeight(String height) {
        absoluteDockPanel.setHeight(height);
        sizeAbsolutely();
    }

    /**
     * Set the width of the dialog (like {@link DialogBox#setWidth(String)}).
     */
    public void setWidth(String width) {
        // Width alone does not switch layouts, so it is applied to both panels to stay correct in
        // either mode.
        absoluteDockPanel.setWidth(width);
        contentSizedPanel.setWidth(width);
    }

    /**
     * Set the size of the dialog (like {@link DialogBox#setPixelSize(int,int)}). If this method is not called, then the dialog
     * sizes itself to its content.
     */
    public void setPixelSize(int width, int height) {
        absoluteDockPanel.setPixelSize(width, height);
        sizeAbsolutely();
    }

    /**
     * Set the size of the dialog (like {@link DialogBox#setSize(String, String)}). If this method is not called, then the
     * dialog sizes itself to its content.
     */
    public void setSize(String width, String height) {
        absoluteDockPanel.setSize(width, height);
        sizeAbsolutely();
    }

    /**
     * Can be called repeatedly. clear() drops the previous children and the layout is rebuilt. The
     * button height is measured before buttonPanel is detached, because a detached panel reports 0
     * and would fall back to 40. addSouth must come before add, since a DockLayoutPanel accepts no
     * edge widget once its center is set.
     */
    private void sizeAbsolutely() {
        absoluteSizing = true;
        deck.showWidget(1);

        absoluteDockPanel.clear();
        int buttonHeight = calculateButtonHeight();
        buttonPanel.removeFromParent();
        absoluteDockPanel.addSouth(buttonPanel, buttonHeight);
        contentPanel.removeFromParent();
        absoluteDockPanel.add(contentPanel);
    }

    public void sizeToContent() {
        absoluteSizing = false;
        // Only moves the panels back when the dock layout is showing, so a repeated call just
        // resets the flag. Content is added before buttons so the buttons stay underneath.
        if (deck.getVisibleWidget() != 0) {
            deck.showWidget(0);
            contentPanel.removeFromParent();
            contentSizedPanel.add(contentPanel);
            buttonPanel.removeFromParent();
            contentSizedPanel.add(buttonPanel);
        }
    }

    /**
     * Detaching first and then re-adding moves the close button to the end of the button row
     * instead of duplicating it. The stored dialog is replaced.
     */
    public void showCloseButton(DialogBox dialog) {
        Log.debug("Showing close button");
        this.dialog = dialog;
        closeButton.setVisible(true);
        closeButton.removeFromParent();
        addButton(closeButton);
    }

    public void showCloseButton(final String label, DialogBox dialog) {
        showCloseButton(dialog);
        closeButton.setText(label);
        Log.debug("Setting close button text: " + label);
    }

    /**
     * Also makes the close button visible. It reuses the stored dialog, which may be null, in
     * which case clicking does nothing.
     */
    public void setCloseButtonText(String label) {
        showCloseButton(label, dialog);
    }

    public void focusCloseButton() {
        if (closeButton != null) {
            closeButton.setFocus(true);
        }
    }

    @UiChild(tagname = "content", limit = 1)
    public void setContent(IsWidget contentWiget) {
        getContentPanel().setWidget(contentWiget);
    }

    /**
     * The first FocusWidget added becomes the default-focus button. Non-focusable widgets don't
     * claim it, so a later focusable one still can.
     */
    @UiChild(tagname = "button")
    public void addButton(IsWidget buttonWidgetSource) {
        buttonPanel.add(buttonWidgetSource);
        if (defaultButton == null) {
            Widget button = buttonWidgetSource.asWidget();
            if (button instanceof FocusWidget) {
                Log.debug("Setting default button: " + button);
                defaultButton = (FocusWidget) button;
            } else {
                Log.debug("Could not set default button, as is not a FocusWidget: " + button);
            }
        }
        resizeButtonPanel();
    }

    /**
     * Only the dock layout needs an explicit south height; the flow layout adjusts by itself. Call
     * this after the button row changes height.
     */
    public void resizeButtonPanel() {
        if (absoluteSizing) {
            absoluteDockPanel.setWidgetSize(buttonPanel, calculateButtonHeight());
        }
    }

    private int calculateButtonHeight() {
        int buttonHeight;
        // A single widget with the close button hidden reserves a 1-unit band rather than a
        // measured height.
        if (buttonPanel.getWidgetCount() == 1 && !closeButton.isVisible()) {
            buttonHeight = 1;
        } else {
            buttonHeight = buttonPanel.getOffsetHeight();
            if (buttonHeight == 0) {
                // fallback height when the panel has not been rendered yet
                buttonHeight = 40;
            }
        }
        return buttonHeight;
    }

    @UiHandler("closeButton")
    public void onCloseButtonClicked(ClickEvent e) {
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    protected void onLoad() {
        // Focus is deferred until the current event loop finishes, so the dialog is attached and
        // displayed before setFocus runs.
        super.onLoad();
        if (defaultButton != null) {
            Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                @Override
                public void execute() {
                    defaultButton.setFocus(true);
                }
            });
        }
    }

}
