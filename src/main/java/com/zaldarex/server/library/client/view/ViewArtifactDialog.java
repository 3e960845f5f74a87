/*
 * Shows one artifact's metadata in a dialog: the constructor sets the title, builds the UiBinder
 * layout, then fills the embedded artifact widget from the given artifact, and the OK button
 * closes it.
 */
package com.zaldarex.server.library.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.library.client.nls.GHMessages;
import com.zaldarex.server.library.shared.Artifact;

/**
 * Read-only dialog showing an artifact's metadata.
 */
public class ViewArtifactDialog extends AbstractDialog {
    // Messages.
    private static GHMessages ghMessages = GWT.create(GHMessages.class);

    // Binder.
    interface Binder extends UiBinder<Widget, ViewArtifactDialog> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField Button okButton;
    @UiField FlowPanel saveCancelPanel;
    /**
     * Marked provided, so the binder uses this instance instead of creating its own; it must
     * therefore exist before createAndBindUi runs in the constructor.
     */
    @UiField(provided = true) EditArtifactWidget editArtifactWidget = new EditArtifactWidget(true);

    /**
     * Constructor.
     *
     * @param presenter the library page presenter
     * @param artifact the artifact to show
     */
    public ViewArtifactDialog(final ILibraryPageView.Presenter presenter, Artifact artifact) {
        super(ghMessages.viewArtifactDialog_viewArtifactMetadata(), true);

        setWidget(binder.createAndBindUi(this));

        // Runs after binding, so the widget is already part of the dialog's layout when it is
        // filled.
        editArtifactWidget.populateWidgetData(artifact);
    }

    /**
     * Event handler for OK button.
     *
     * @param event click event
     */
    @UiHandler("okButton")
    public void onOkButtonClick(final ClickEvent event) {
        // Only hides the dialog; the artifact is not changed here.
        hide();
    }
}
