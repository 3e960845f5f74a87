/*
 * A GWT composite that lists results database descriptors and edits the selected one in an inline
 * form. UiBinder builds the layout. The constructor then attaches a single-selection model and a
 * list data provider to the cell list. A selection change fills or hides the form and turns the
 * duplicate and delete buttons on or off. Each button clears the current alert and forwards the
 * request to the presenter, so setPresenter must be called before any click. New descriptors are
 * entered in a separate dialog, which is tracked so it can be hidden later.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.view.dialog.ErrorDialog;

import java.util.Collections;
import java.util.List;

public class ResultsDatabaseDescriptorsView extends Composite implements IResultsDatabaseDescriptors.IResultsDatabaseDescriptorsView,
                SelectionChangeEvent.Handler {
    @UiField
    Button newDatabaseButton;
    @UiField
    Button duplicateDatabaseButton;
    @UiField
    Button deleteDatabaseButton;
    /**
     * With provided = true, UiBinder uses this field's existing instance instead of creating one,
     * so the field must be assigned before createAndBindUi runs.
     */
    @UiField(provided = true)
    CellList<ResultsDatabaseDescriptor> databaseList;
    @UiField
    Label formTitle;
    @UiField
    ResultsDatabaseDescriptorWidget resultsDatabaseDescriptorWidget;
    @UiField
    Button testDatabaseButton;
    @UiField
    Button saveDatabaseButton;

    interface Binder extends UiBinder<Widget, ResultsDatabaseDescriptorsView> {}

    private static final Binder binder = GWT.create(Binder.class);
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    private IResultsDatabaseDescriptors.IResultsDatabaseDescriptorsPresenter presenter;
    private final IClientSessionContext clientSessionContext;
    private final IViewContext viewContext;
    private final SingleSelectionModel<ResultsDatabaseDescriptor> selectionModel;
    private final ListDataProvider<ResultsDatabaseDescriptor> dataProvider;
    /**
     * This is the most recently opened new-database dialog, or null. It is hidden when another one
     * opens and whenever setSelected is called.
     */
    private ResultsDatabaseDescriptorDialog newDatabaseDialog;

    public ResultsDatabaseDescriptorsView(IClientSessionContext clientSessionContext, IViewContext viewContext) {
        this.clientSessionContext = clientSessionContext;
        this.viewContext = viewContext;
        // The cell list is created ahead of initWidget because it is a provided field; binding
        // would otherwise find it null.
        databaseList = new CellList<ResultsDatabaseDescriptor>(new ResultsDatabaseDescriptorNameCell(), Client.getResources()
                        .customCellListResources());
        initWidget(binder.createAndBindUi(this));
        // Selection and data are wired to the list only after binding, because databaseList must
        // already be part of the bound layout.
        selectionModel = new SingleSelectionModel<ResultsDatabaseDescriptor>();
        selectionModel.addSelectionChangeHandler(this);
        databaseList.setSelectionModel(selectionModel);
        dataProvider = new ListDataProvider<ResultsDatabaseDescriptor>();
        dataProvider.addDataDisplay(databaseList);

        databaseList.setEmptyListWidget(new Label(ghMessages.resultsDatabaseDescriptorsView_noDatabaseDescriptors()));
    }

    public void setPresenter(IResultsDatabaseDescriptors.IResultsDatabaseDescriptorsPresenter presenter) {
        this.presenter = presenter;
    }

    public void setResultsDatabaseDescriptors(List<ResultsDatabaseDescriptor> descriptors) {
        // This replaces the whole list that the provider pushes into databaseList.
        dataProvider.setList(descriptors);
    }

    public void setSelected(ResultsDatabaseDescriptor selectedResultsDatabaseDescriptor) {
        // The selection change leads to onSelectionChange, which fills or hides the form. Any open
        // new-database dialog is then closed.
        selectionModel.setSelected(selectedResultsDatabaseDescriptor, true);
        if (newDatabaseDialog != null) {
            newDatabaseDialog.hide();
        }
    }

    /**
     * Only one dialog is tracked at a time. Its OK and Test callbacks reach the same presenter
     * save and test methods as the inline form buttons, with the dialog's descriptor.
     */
    public void displayNewDatabaseForm(MutableResultsDatabaseDescriptor overrideValues) {
        if (newDatabaseDialog != null) {
            newDatabaseDialog.hide();
        }
        newDatabaseDialog = new ResultsDatabaseDescriptorDialog(overrideValues, new ResultsDatabaseDescriptorDialog.Callback() {
            public void onOk(MutableResultsDatabaseDescriptor descriptor) {
                viewContext.clearAlert();
                presenter.onRequestSaveResultsDatabaseDescriptor(descriptor);
            }

            public void onTest(MutableResultsDatabaseDescriptor descriptor) {
                viewContext.clearAlert();
                presenter.onRequestTestResultsDatabaseDescriptor(descriptor);
            }
        });
        newDatabaseDialog.center();
    }

    public ResultsDatabaseDescriptor getSelected() {
        return selectionModel.getSelectedObject();
    }

    /**
     * A single error becomes the dialog's message. Any other count, including zero, uses the list
     * form with an empty heading; for example, ["a", "b"] gives ErrorDialog("", ["a", "b"]).
     */
    public void showErrors(List<String> errors) {
        if (errors.size() == 1) {
            new ErrorDialog(errors.get(0)).center();
        } else {
            new ErrorDialog("", errors).center();
        }
    }

    public void showSavedMessage() {
        String message = ghMessages.resultsDatabaseDescriptorsPresenter_databaseChangedSaved();
        // The same localized text is passed as both arguments of the alert.
        viewContext.alert(message, message);
    }

    /**
     * A failed test wraps its one error string in a list, so it is shown through the
     * single-message path of showErrors.
     */
    public void showTestConnectionResult(boolean success, String error) {
        if (success) {
            new AlertDialog(ghMessages.resultsDatabaseDescriptorsView_databaseConenctionMessage(), ghMessages.resultsDatabaseDescriptorsView_dataBaseConnectionSuccessInfo());
            return;
        }
        showErrors(Collections.singletonList(error));
    }

    @UiHandler("newDatabaseButton")
    void onNewDatabaseButtonClick(ClickEvent event) {
        viewContext.clearAlert();
        presenter.onRequestCreateNewResultsDatabaseDescriptor();
    }

    @UiHandler("duplicateDatabaseButton")
    void onDuplicateDatabaseButtonClick(ClickEvent event) {
        viewContext.clearAlert();
        presenter.onRequestDuplicateResultsDatabaseDescriptor();
    }

    @UiHandler("deleteDatabaseButton")
    void onDeleteDatabaseButtonClick(ClickEvent event) {
        viewContext.clearAlert();
        // The confirmation text names the selected descriptor, so a selection must exist;
        // onSelectionChange disables this button when there is none. Only OK forwards the delete,
        // and cancel does nothing.
        viewContext.confirm(ghMessages.resultsDatabaseDescriptorsView_deletaDatabaseInfo(getSelected().getLongDisplayName()), new ConfirmDialog.ResponseCallback() {
            public void ok() {
                presenter.onRequestDeleteResultsDatabaseDescriptor();
            }

            public void cancel() {

            }
        });
    }

    @UiHandler("testDatabaseButton")
    void onTestDatabaseButtonClick(ClickEvent event) {
        viewContext.clearAlert();
        // The form widget's edited descriptor is sent, not the selected list entry.
        presenter.onRequestTestResultsDatabaseDescriptor(resultsDatabaseDescriptorWidget.getChangedResultsDatabaseDescriptor());
    }

    @UiHandler("saveDatabaseButton")
    void onSaveDatabaseButtonClick(ClickEvent event) {
        viewContext.clearAlert();
        presenter.onRequestSaveResultsDatabaseDescriptor(resultsDatabaseDescriptorWidget.getChangedResultsDatabaseDescriptor());
    }

    public void onSelectionChange(SelectionChangeEvent event) {
        viewContext.clearAlert();
        ResultsDatabaseDescriptor selectedDatabase = selectionModel.getSelectedObject();
        // Both no selection and the NewResultsDatabaseDescriptor.INSTANCE marker count as having
        // no real descriptor. In that case the form is hidden, the title is shown, and duplicate
        // and delete are disabled.
        if (selectedDatabase == null || selectedDatabase == NewResultsDatabaseDescriptor.INSTANCE) {
            formTitle.setVisible(true);
            resultsDatabaseDescriptorWidget.setVisible(false);
            duplicateDatabaseButton.setEnabled(false);
            deleteDatabaseButton.setEnabled(false);
        } else {
            // The widget is made visible before it is filled with the selected descriptor, and
            // only a real descriptor can be duplicated or deleted.
            resultsDatabaseDescriptorWidget.setVisible(true);
            resultsDatabaseDescriptorWidget.setResultsDatabaseDescriptor(selectedDatabase);
            formTitle.setVisible(false);
            duplicateDatabaseButton.setEnabled(true);
            deleteDatabaseButton.setEnabled(true);
        }
    }

    @Override
    public Widget asWidget() {
        // The composite itself is the widget for the view contract.
        return this;
    }
}
