/*
 * Displays log text beside filter controls: a refresh interval list, a multi-select session list
 * and one checkbox per log entry type. Each user change is turned into the complete current
 * selection (interval index, set of session names, list of checked entry types) and passed to the
 * presenter given to setPresenter, which must be set before any handler fires. Checkboxes are
 * mapped back to entry types through logEntryTypesByCheckBox, rebuilt on each setLogEntryTypes
 * call. The select-all and deselect-all buttons change widgets without firing events and then
 * reuse the normal handlers with a null event to report the result once.
 */
package com.zaldarex.server.vie.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.client.widget.AbstractLogPanel;
import com.zaldarex.server.vie.client.activity.LogActivity;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.log.LogEntryType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This is the view panel for the log frame.
 */
public class LogView extends AbstractLogPanel implements ILogView {

    private static LogViewUiBinder uiBinder = GWT.create(LogViewUiBinder.class);

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    @UiField
    ListBox refreshInterval;

    @UiField
    VerticalPanel checkboxPanel;

    @UiField
    ListBox listBox;

    @UiField
    Button selectAllEventTypesButton;

    @UiField
    Button deselectAllEventTypesButton;

    @UiField
    Button selectAllSessionsButton;

    @UiField
    Button deselectAllSessionsButton;

    @UiField
    Button refreshLog;

    @UiField
    CaptionPanel warningPanel;

    @UiField
    Label warningText;

    private ProgressDialog progressDialog;
    /**
     * Holds every entry-type checkbox currently shown; its key set is what the click handler scans
     * to decide which types are checked.
     */
    private final Map<CheckBox, LogEntryType> logEntryTypesByCheckBox = new HashMap<CheckBox, LogEntryType>();
    private final List<HandlerRegistration> logEntryTypeCheckBoxHandlerRegistrations = new ArrayList<HandlerRegistration>();

    private Presenter presenter;
    /**
     * One shared handler serves all entry-type checkboxes because it rescans every checkbox
     * instead of reading the event source, which is also why the bulk buttons can call it with a
     * null event.
     */
    private final LogEntryTypeClickHandler logEntryTypeClickHandler = new LogEntryTypeClickHandler();

    @Override
    public void viewClosed() {
        // nothing to do
    }

    public LogView() {
        initWidget(uiBinder.createAndBindUi(this));
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setRefreshIntervals(LogActivity.RefreshInterval[] refreshIntervals) {
        // Items are added in array order, and setRefreshInterval selects by ordinal, so the two
        // match only when the array lists the constants in declaration order.
        for(LogActivity.RefreshInterval refreshInterval : refreshIntervals) {
            this.refreshInterval.addItem(refreshInterval.getDisplayText());
        }
        this.refreshInterval.setSelectedIndex(0);
    }

    @Override
    public void setRefreshInterval(LogActivity.RefreshInterval selectedRefreshInterval) {
        refreshInterval.setSelectedIndex(selectedRefreshInterval.ordinal());
        // Manual refresh is enabled only for the interval at index 0; for example ordinal 2
        // disables the button.
        refreshLog.setEnabled(selectedRefreshInterval.ordinal() == 0);
    }


   @UiHandler("refreshInterval")
   void onRefreshIntervalChange(ChangeEvent event) {
       // The raw list index is passed, so index 0 again means manual refresh is allowed.
       int selected = refreshInterval.getSelectedIndex();
       refreshLog.setEnabled(selected == 0);
       presenter.refreshIntervalChanged(selected);
   }

    @Override
    public void setLogText(String logText) {
        getLogWidget().setLogText(logText);
    }

    @UiHandler("listBox")
    void onListBoxClick(ClickEvent event) {

        // Collects the whole selection from scratch, so the presenter gets the full set rather
        // than a change, and an empty set when nothing is selected; the event is never read, so
        // null callers work.
        Set<String> selectedSessions = new HashSet<String>();
        for (int i = 0; i < listBox.getItemCount(); i++) {
            if (listBox.isItemSelected(i)){
                selectedSessions.add(listBox.getItemText(i));
            }
        }
        presenter.selectedSessionsChanged(selectedSessions);
    }

    @Override
    public void setSessions(List<String> sessions) {

        // Replaces all items and selects each one, so a fresh list starts with every session
        // included; the presenter is not notified.
        listBox.clear();
        for (int i = 0; i < sessions.size(); i++) {
            listBox.addItem(sessions.get(i));
            // select all items
            listBox.setItemSelected(i, true);
        }
    }

    @Override
    public void setLogEntryTypes(List<LogEntryType> logEntryTypes) {

        // Old checkboxes and their mapping are dropped first so the click handler cannot count
        // checkboxes that are no longer shown.
        checkboxPanel.clear();
        logEntryTypesByCheckBox.clear();
        for (HandlerRegistration handlerRegistration : logEntryTypeCheckBoxHandlerRegistrations) {
            handlerRegistration.removeHandler();
        }

        // The case-insensitive TreeMap orders checkboxes by their localized label, so display
        // order follows the translated names rather than the order of logEntryTypes; two labels
        // equal apart from case collide and only the later one is added to the panel.
        TreeMap<String, CheckBox> checkBoxes = new TreeMap<String, CheckBox>(String.CASE_INSENSITIVE_ORDER);
        for (LogEntryType logEntryType : logEntryTypes) {
            String logEntryTypeName = null;
            switch (logEntryType) {
                case ERROR:
                    logEntryTypeName = ghMessages.logView_error();
                    break;
                case INFORMATION:
                    logEntryTypeName = ghMessages.logView_information();
                    break;
                case SUCCESS:
                    logEntryTypeName = ghMessages.logView_success();
                    break;
                case DEBUG:
                    logEntryTypeName = ghMessages.logView_debug();
                    break;
                case ASSERT_FAILED:
                    logEntryTypeName = ghMessages.logView_assertFailed();
                    break;
                case TIMEOUT:
                    logEntryTypeName = ghMessages.logView_timeout();
                    break;
                case WARNING:
                    logEntryTypeName = ghMessages.logView_warning();
                    break;
                case INFRASTRUCTURE:
                    logEntryTypeName = ghMessages.logView_infrastructure();
                    break;
                case SKIPPED:
                    logEntryTypeName = ghMessages.logView_skipped();
                    break;
                case FAILED:
                    logEntryTypeName = ghMessages.logView_failed();
                    break;
                case CANCELLED:
                    logEntryTypeName = ghMessages.logView_cancalled();
                    break;
                case SESSION_INFO:
                    logEntryTypeName = ghMessages.logView_sessionInfo();
                    break;
                case SESSION_WARNING:
                    logEntryTypeName = ghMessages.logView_sessionWarning();
                    break;
                case DATAMODEL:
                    logEntryTypeName = ghMessages.logView_dataModel();
                    break;
                case SESSION_DEBUG:
                    logEntryTypeName = ghMessages.logView_sessionDebug();
                    break;
            }

            CheckBox checkBox = new CheckBox(logEntryTypeName);
            // Checked initially with events suppressed, so building the list does not notify the
            // presenter.
            checkBox.setValue(true, false);
            logEntryTypesByCheckBox.put(checkBox, logEntryType);
            checkBox.addClickHandler(logEntryTypeClickHandler);
            checkBoxes.put(logEntryTypeName, checkBox);
        }

        for(CheckBox checkBox : checkBoxes.values()) {
            checkboxPanel.add(checkBox);
        }

    }

    private class LogEntryTypeClickHandler implements ClickHandler {

        @Override
        public void onClick(ClickEvent event) {
            // Order of this list follows the HashMap iteration, not the alphabetical display
            // order.
            List<LogEntryType> selectedLogEntryTypes = new ArrayList<LogEntryType>();
            Set<CheckBox> checkBoxes = logEntryTypesByCheckBox.keySet();
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.getValue()) {
                    selectedLogEntryTypes.add(logEntryTypesByCheckBox.get(checkBox));
                }
            }
            presenter.selectedLogEntryTypesChanged(selectedLogEntryTypes);
        }
    }

    interface LogViewUiBinder extends UiBinder<Widget, LogView> {
    }

    @UiHandler("deselectAllEventTypesButton")
    void onDeselectAllEventTypesButtonClick(ClickEvent event) {
        // Values change with events suppressed so that the presenter receives one update from the
        // handler call below instead of one per checkbox.
        Set<CheckBox> checkBoxes = logEntryTypesByCheckBox.keySet();
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setValue(false, false);
        }
        logEntryTypeClickHandler.onClick(null);
    }

    @UiHandler("selectAllEventTypesButton")
    void onSelectAllEventTypesButtonClick(ClickEvent event) {
        Set<CheckBox> checkBoxes = logEntryTypesByCheckBox.keySet();
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setValue(true, false);
        }
        // Reports the full list of types after all boxes are checked.
        logEntryTypeClickHandler.onClick(null);
    }

    @UiHandler("selectAllSessionsButton")
    void onSelectAllSessionsButtonClick(ClickEvent event) {

        for (int i = 0; i < listBox.getItemCount(); i++) {
            listBox.setItemSelected(i, true);
        }
        // onListBoxClick ignores its event, so passing null still sends the presenter every
        // session name.
        onListBoxClick(null);
    }

    @UiHandler("deselectAllSessionsButton")
    void onDeselectAllSessionsButtonClick(ClickEvent event) {

        for (int i = 0; i < listBox.getItemCount(); i++) {
            listBox.setItemSelected(i, false);
        }
        // Sends the presenter an empty set.
        onListBoxClick(null);
    }

    @Override
    // used for refreshing the list - add any new sessions
    public void setSessions(List<String> sessions, Set<String> sessionSelectionsToRetain) {

        // Snapshot of the current item texts, in list order, taken before the list is cleared.
        List<String> existingSessions = new ArrayList<String>();
        List<String> newSessions = new ArrayList<String>();

        for (int i = 0; i < listBox.getItemCount(); i++) {
            existingSessions.add(listBox.getItemText(i));
        }

        for (String sessionName : sessions) {
            // Only names not already listed are appended, and sessions missing from the new list
            // are kept; for example existing [a, b] with sessions [b, c] becomes [a, b, c].
            if (!existingSessions.contains(sessionName)) {
                newSessions.add(sessionName);
            }
        }

        listBox.clear();
        for (int i = 0; i < existingSessions.size(); i++) {
            String existingSession = existingSessions.get(i);
            listBox.addItem(existingSession);
            // Index i is valid because existing items are re-added in their old order; only names
            // in sessionSelectionsToRetain are reselected, and new sessions are appended
            // unselected, without notifying the presenter.
            if(sessionSelectionsToRetain.contains(existingSession)) {
                listBox.setItemSelected(i, true);
            }
        }

        for (String newSession : newSessions) {
            listBox.addItem(newSession);
        }

    }

    /**
     * Sets and displays the number of failed database reads.
     * <p>
     * The warning text is styled so that the user's attention is drawn to it.
     */
    @Override
    public void setDbReadFailureCount(int totalFailureCount) {

        if (totalFailureCount > 0) {
            warningPanel.setVisible(true);
            // The count is passed to the message as a string built by concatenation.
            warningText.setText(ghMessages.logView_unableToRetrieveDatabaseDetails("" + totalFailureCount));
            warningText.addStyleName(Client.getResources().style().warningText());
        } else {
            // Zero or a negative count hides the warning.
            warningPanel.setVisible(false);
        }

    }

    @UiHandler("refreshLog")
    void onRefreshLogClick(ClickEvent event) {
        presenter.refreshLog();
    }

    @Override
    public void refreshingStarted() {
        // A new dialog is created on each call and the field keeps only the latest, so
        // refreshingCompleted hides only that one.
        progressDialog = new ProgressDialog(ghMessages.logView_loading());
        progressDialog.center();
    }

    @Override
    public void refreshingCompleted() {
        // The null check covers a completion arriving before any refresh was started.
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }
}
