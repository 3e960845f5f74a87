/*
 * Dialog for entering a new results database descriptor. An embedded descriptor widget is seeded
 * with the given defaults, and test and save each pass the widget's edited copy to the caller's
 * callback. Cancel hides the dialog; save does not hide it here, so closing after a save is left
 * to the callback.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;

public class ResultsDatabaseDescriptorDialog extends AbstractDialog {

	/**
	 * Implemented by whoever opens the dialog; both methods receive the descriptor as currently
	 * edited in the form.
	 */
	interface Callback {
		void onOk(MutableResultsDatabaseDescriptor details);

		void onTest(MutableResultsDatabaseDescriptor details);
	}

	interface Binder extends UiBinder<Widget, ResultsDatabaseDescriptorDialog> {
	}

	@UiField
	ResultsDatabaseDescriptorWidget resultsDatabaseDescriptorWidget;
	@UiField
	Button testDatabaseButton;
	@UiField
	Button saveButton;
	@UiField
	Button cancelButton;

	private static GHMessages ghMessages = GWT.create(GHMessages.class);
	private static final Binder binder = GWT.create(Binder.class);
	private final Callback callback;

	public ResultsDatabaseDescriptorDialog(MutableResultsDatabaseDescriptor defaultValues, Callback callback) {
		super(ghMessages.resultsDatabaseDescriptorDialog_enterNewDataBaseDetails(), true);
		this.callback = callback;

		setWidget(binder.createAndBindUi(this));
		// Passes the empty placeholder descriptor to the widget together with the defaults that
		// fill the fields.
		resultsDatabaseDescriptorWidget.setResultsDatabaseDescriptor(NewResultsDatabaseDescriptor.INSTANCE, defaultValues);
		// Only save and cancel are added as dialog buttons; the test button stays where the
		// template places it.
		addButton(saveButton);
		addButton(cancelButton);
	}

	@UiHandler("testDatabaseButton")
	void onTestDatabaseButtonClick(ClickEvent event) {
		callback.onTest(resultsDatabaseDescriptorWidget.getChangedResultsDatabaseDescriptor());
	}

	@UiHandler("saveButton")
	void onSaveButtonClick(ClickEvent event) {
		callback.onOk(resultsDatabaseDescriptorWidget.getChangedResultsDatabaseDescriptor());
	}

	@UiHandler("cancelButton")
	void onCancelButtonClick(ClickEvent event) {
		hide();
	}
}
