/*
 * Declares the contract between the log view and its presenter: the presenter pushes refresh
 * intervals, session names, log entry types, log text and failure counts into the view, and the
 * view reports interval, session and entry-type choices and manual refresh requests back through
 * Presenter, with refreshingStarted and refreshingCompleted bracketing each refresh.
 */
package com.zaldarex.server.vie.client.view;

import com.google.gwt.user.client.ui.IsWidget;
import com.zaldarex.server.vie.client.activity.LogActivity;
import com.zaldarex.server.vie.shared.datamodel.log.LogEntryType;

import java.util.List;
import java.util.Set;

public interface ILogView extends IsWidget {

    public void viewClosed();

    public interface Presenter {
        /**
         * Receives the index of the chosen interval in the list, not the enum constant.
         */
        void refreshIntervalChanged(int selectedRefreshInterval);
        void selectedSessionsChanged(Set<String> selectedSessions);
        void selectedLogEntryTypesChanged(List<LogEntryType> selectedLogEntryTypes);
        void refreshLog();
    }

    public void setPresenter(Presenter presenter);

    public void setRefreshIntervals(LogActivity.RefreshInterval[] refreshIntervals);

    void setRefreshInterval(LogActivity.RefreshInterval selectedRefreshInterval);

    void setLogText(String logText);

    /**
     * Merges new session names into the existing list and keeps selected only those named in the
     * given set.
     */
    void setSessions(List<String> sessions, Set<String> sessionSelectionsToRetain);

    void setSessions(List<String> sessions);

    void setLogEntryTypes(List<LogEntryType> logEntryTypes);

    void refreshingStarted();

    void refreshingCompleted();

    /**
     * Sets and displays the number of failed database reads.
     *
     * @param totalFailureCount
     */
    public void setDbReadFailureCount(int totalFailureCount);

}
