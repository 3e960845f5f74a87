package com.zaldarex.server.library.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.zaldarex.server.container.client.DateFormatter;
import com.zaldarex.server.container.client.JavascriptDateFormatter;
import com.zaldarex.server.library.client.nls.GHMessages;
import com.zaldarex.server.library.shared.Artifact;
import com.zaldarex.server.library.shared.ArtifactType;

/**
 * Shows an artifact's fixed details and edits its name, descriptions and labels, with limits of 64
 * characters for the name, 64 for the short description, 255 for the description and 32 for each
 * label, checked on each key release.
 */
public class EditArtifactWidget extends Composite 
					implements SelectionChangeEvent.Handler
{
	//================================================================================
	// Inner class(es)
	//================================================================================
	interface Binder extends UiBinder<Widget,EditArtifactWidget> {};
	
	interface Style extends CssResource {
		String textContentInvalid();
	}
	
	//================================================================================
	// Instance variables
	//================================================================================
	private static final Binder binder = GWT.create(Binder.class);
	private static final DateFormatter dateFormatter = new JavascriptDateFormatter();
	private static GHMessages ghMessages = GWT.create(GHMessages.class);

	private EditArtifactDialog editDialog;
	
	@UiField Style style;
	@UiField VerticalPanel container;
	@UiField VerticalPanel editorPanel;
	@UiField Grid editorGrid;
	
	// Artifact labels
	@UiField Label domainNameLabel;
	@UiField Label envNameLabel;
	@UiField Label typeNameLabel;
	@UiField Label userNameLabel;
	@UiField Label dateNameLabel;
	@UiField Label diskfileNameLabel;
	@UiField Label contentfileNameLabel;
	@UiField Label filesizeNameLabel;
	
	// User editable artifact properties
	@UiField TextBox nameTextBox;
	@UiField TextArea labelsTextArea;
	@UiField TextArea descTextArea;
	@UiField TextArea shortdescTextArea;

	public EditArtifactWidget()
	{
		// The tooltip figures below must match the limits checked in allFieldsValid and the key-up
		// handlers.
		initWidget(binder.createAndBindUi(this));

		// Set tooltips with the maximum lengths
		//
		nameTextBox.setTitle(ghMessages.editArtifactWidget_nameToolTip(String.valueOf(64)));
		shortdescTextArea.setTitle(ghMessages.editArtifactWidget_shortDescToolTip(String.valueOf(64)));
		descTextArea.setTitle(ghMessages.editArtifactWidget_descToolTip(String.valueOf(255)));
		labelsTextArea.setTitle(ghMessages.editArtifactWidget_labelsTooltip(String.valueOf(32)));
	}

	
	/**
	 * Constructor to make the fields readonly.
	 * 
	 * @param readOnly
	 */
	public EditArtifactWidget(boolean readOnly)
	{
		this();
		
		nameTextBox.setReadOnly(readOnly);
		descTextArea.setReadOnly(readOnly);
		shortdescTextArea.setReadOnly(readOnly);
		labelsTextArea.setReadOnly(readOnly);
		
		// The tooltips only state editing limits, so they are emptied when the fields cannot be
		// edited.
		if(readOnly) {
			nameTextBox.setTitle("");
			descTextArea.setTitle("");
			shortdescTextArea.setTitle("");
			labelsTextArea.setTitle("");
		}
		
	}
	
	@Override
	public void onSelectionChange(SelectionChangeEvent event) {}	
	
	
	/**
	 * Populate all the labels and TextArea/TextBox widgets with the 
	 * data from the supplied artifact object.
	 * 
	 * @param artifact
	 */
	public void populateWidgetData(Artifact artifact)
	{
		domainNameLabel.setText(artifact.getDomain());
		envNameLabel.setText(artifact.getSourceEnvName());
		typeNameLabel.setText(getTypeMessage(artifact.getType()));
		userNameLabel.setText(artifact.getCreatedUser());
		// The created timestamp is unboxed here, so the artifact must carry one.
		long createdDate = artifact.getCreatedTimestamp().longValue();
		dateNameLabel.setText(dateFormatter.formatTimestamp(createdDate));
		diskfileNameLabel.setText(artifact.getDiskFile());
		contentfileNameLabel.setText(artifact.getContentFile());
		filesizeNameLabel.setText(Long.toString(artifact.getSizeOnDisk()));
		
		nameTextBox.setValue(artifact.getName());
		shortdescTextArea.setValue(artifact.getShortDescription());
		descTextArea.setValue(artifact.getDescription());
		// Labels are shown one per line for editing and saved comma-separated by saveWidgetData.
		labelsTextArea.setValue(formatLabels(artifact.getLabels(), "\n"));
	}
	
	
	public void saveWidgetData(Artifact artifact)
	{
		artifact.setName(nameTextBox.getValue());
		artifact.setShortDescription(shortdescTextArea.getValue());
		artifact.setDescription(descTextArea.getValue());
		artifact.setLabels(formatLabels(labelsTextArea.getValue(), ","));
	}

	
	public String getTypeMessage(ArtifactType type)
	{
		// Only RECORDING has its own message; a null type or any other type shows the unknown
		// message.
		String typeMessage = ghMessages.editArtifactWidget_typeUnknown();

		if(type != null) {
			switch(type) {
				case RECORDING:
					typeMessage = ghMessages.editArtifactWidget_typeRecording();
					break;
			}
		}

		return typeMessage;
	}


	/**
	 * Utility method to format to the label TextArea field.
	 * Splits the supplied string based on whitespaces and commas and
	 * puts the specified delimiter between words
	 * 
	 * @param labelStr
	 * @param separator
	 * @return formatted string
	 */
	private String formatLabels(String labelStr, String separator)
	{
		String outStr = "";
		// Adjacent separators yield empty strings, which are skipped: "a, b\nc" with "," gives
		// "a,b,c". Trailing empty strings are already dropped by split.
		String[] labels = labelStr.split("[\\r\\n\\s,]");
		
		for(int i=0; i<labels.length; i++) {
			if(!labels[i].isEmpty()) 
				outStr = outStr + labels[i] + separator;
		}
		
		// Removes the one separator appended after the last label; text with no labels gives "".
		if(outStr.endsWith(separator)) 
			outStr = outStr.substring(0, outStr.length() - separator.length());
		
		return outStr;
	}

	
	/**
	 * This method allows the dialog to be accessed from this widget.
	 * Used to enable/disable the save button for the dialog and change the
	 * style of the text field based on length validation.
	 * 
	 * @param dialog
	 */
	public void setDialog(EditArtifactDialog dialog) {
		// Must be called before any key is released in the editable fields; the key-up handlers
		// use editDialog without a null check.
		editDialog = dialog;
	}

	private boolean allFieldsValid() {
		// Lengths are measured after trimming, so surrounding spaces never count against a limit.
		if (nameTextBox.getValue().trim().length() > 64) return false;
		if (shortdescTextArea.getValue().trim().length() > 64) return false;
		if (descTextArea.getValue().trim().length() > 255) return false;
		// Empty pieces from adjacent separators have length 0 and always pass.
		for (String label : labelsTextArea.getValue().trim().split("[\\r\\n\\s,]")) {
			if (label.length() > 32) return false;
		}
		return true;
	}

	
	//=======================================================
	// Event handlers
	//=======================================================

	@UiHandler("nameTextBox")
	public void onNameTextBoxKeyUp(KeyUpEvent evt) 
	{
		// The field's own style reflects only its own limit, but the save button reflects every
		// field, so fixing this field keeps saving disabled while another is still too long.
		boolean valid = nameTextBox.getValue().trim().length() <= 64;

		// If the length exceeds, disable the save button in the dialog
		editDialog.getSaveButton().setEnabled(allFieldsValid());
		
		// Apply a style change to show problem
		nameTextBox.setStyleName(style.textContentInvalid(), !valid);
	}

	@UiHandler("shortdescTextArea")
	public void onShortDescTextAreaKeyUp(KeyUpEvent evt) 
	{
		boolean valid = shortdescTextArea.getValue().trim().length() <= 64;

		// If the length exceeds, disable the save button in the dialog
		editDialog.getSaveButton().setEnabled(allFieldsValid());
		
		// Apply a style change to show problem
		shortdescTextArea.setStyleName(style.textContentInvalid(), !valid);
	}

	@UiHandler("descTextArea")
	public void onDescTextAreaKeyUp(KeyUpEvent evt) 
	{
		boolean valid = descTextArea.getValue().trim().length() <= 255;

		// If the length exceeds, disable the save button in the dialog
		editDialog.getSaveButton().setEnabled(allFieldsValid());
		
		// Apply a style change to show problem
		descTextArea.setStyleName(style.textContentInvalid(), !valid);
	}

	@UiHandler("labelsTextArea")
	public void onLabelsTextAreaKeyUp(KeyUpEvent evt) 
	{
		// Check each label for length
		//
		String[] labels = labelsTextArea.getValue().trim().split("[\\r\\n\\s,]");
		// A single label over 32 characters marks the whole text area invalid.
		boolean valid = true;
		
		for (String label : labels) {
			if (label.length() > 32) {
				valid = false;
				break;
			}
		}
		
		// If the label length exceeds, disable the save button in the dialog
		editDialog.getSaveButton().setEnabled(allFieldsValid());
		
		// Apply a style change to show problem
		labelsTextArea.setStyleName(style.textContentInvalid(), !valid);
	}
}
