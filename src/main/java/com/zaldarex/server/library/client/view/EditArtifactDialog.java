/*
 * Wraps an edit widget in a dialog for one artifact. The constructor fills the widget from the
 * artifact. Save copies the edited fields back into that same object, sends it to the presenter
 * for update and closes the dialog. Cancel only hides the dialog, leaving the artifact untouched.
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

public class EditArtifactDialog extends AbstractDialog
{
	//================================================================================
	// Inner class
	//================================================================================
	
	interface Binder extends UiBinder<Widget,EditArtifactDialog> {}

	//================================================================================
	// Instance variables
	//================================================================================

	private static final Binder binder = GWT.create(Binder.class);
	
	private static GHMessages ghMessages = GWT.create(GHMessages.class);
	
	private final Artifact artifact;
	
	@UiField EditArtifactWidget editArtifactWidget;
	@UiField Button saveButton;
	@UiField Button cancelButton; 
	@UiField FlowPanel saveCancelPanel;
	
	private final ILibraryPageView.Presenter presenter;	
	
	public EditArtifactDialog(ILibraryPageView.Presenter presenter, Artifact artifact)
	{
		super(ghMessages.editArtifactDialog_modifyArtifactMetadata(), true);
		// Binding must come first, since it fills the @UiField widgets that the lines below use.
		setWidget(binder.createAndBindUi(this));

		this.presenter = presenter;
		this.artifact = artifact;

		// The widget needs the dialog so its key handlers can turn the Save button on or off as
		// field lengths are checked.
		editArtifactWidget.setDialog(this);
		editArtifactWidget.populateWidgetData(artifact);
	}

	/**
	 * Exposed so the edit widget can disable saving while a field is over its length limit.
	 */
	public Button getSaveButton() {
		return saveButton;
	}
	
	@UiHandler("saveButton")
	public void onSaveButtonClick(ClickEvent evt) 
	{
		// The artifact is changed in place before the update is sent, so the caller's object
		// already holds the edits even if the server call fails.
		editArtifactWidget.saveWidgetData(artifact);
		presenter.updateArtifact(artifact);
		// The dialog closes at once without waiting for the server; the grid refreshes later from
		// the presenter's callback.
		hide();
	}
	
	@UiHandler("cancelButton")
	public void onCancelButtonClick(ClickEvent evt) 
	{
		hide();
	}
}
