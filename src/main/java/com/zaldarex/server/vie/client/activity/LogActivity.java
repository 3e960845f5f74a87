/*
 * Shows a component's log and filters it by session and entry type on the client. start builds the
 * view, restores the saved refresh interval from global preferences and defers the first fetch
 * until the view is rendered. Each successful fetch replaces masterLog and then schedules a
 * one-shot timer, so automatic refresh is a chain of single timer firings, not a repeating timer.
 * The first fetch resets both filters to show everything, while timer and manual refreshes keep
 * the user's current selections. Filter changes from the view only re-filter masterLog and never
 * contact the server.
 */
package com.zaldarex.server.vie.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.IDispatcher;
import com.zaldarex.server.container.client.Preferences;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.place.Environments;
import com.zaldarex.server.vie.client.view.ILogView;
import com.zaldarex.server.vie.client.view.LogView;
import com.zaldarex.server.vie.shared.action.GetComponentLogAction;
import com.zaldarex.server.vie.shared.action.GetComponentLogResult;
import com.zaldarex.server.vie.shared.datamodel.log.Component;
import com.zaldarex.server.vie.shared.datamodel.log.ComponentLogEntry;
import com.zaldarex.server.vie.shared.datamodel.log.LogEntryType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LogActivity extends AbstractActivity implements ILogView.Presenter {

    /**
     * Choices offered in the refresh combo. refreshIntervalChanged picks one by its position in
     * values(), so reordering the constants changes which option an index selects. MANUAL's -1
     * makes startTimer schedule nothing.
     */
    public enum RefreshInterval {
        MANUAL(-1, ghMessages.logActivity_manual()), //
        TEN_SECONDS(10000, ghMessages.logActivity_10Seconds()), //
        THIRTY_SECONDS(30000, ghMessages.logActivity_30Seconds()), //
        MINUTE(60000, ghMessages.logActivity_1minute()), //
        FIVE_MINUTES(300000, ghMessages.logActivity_5minutes());

        private int milliseconds;
        private String displayText;

        RefreshInterval(int milliseconds, String displayText) {
            this.milliseconds = milliseconds;
            this.displayText = displayText;
        }

        public int getMilliseconds() {
            return milliseconds;
        }

        public String getDisplayText() {
            return displayText;
        }
    }

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * Global preference key whose value is a constant name such as "TEN_SECONDS", read back with
     * valueOf in start.
     */
    private static final String REFRESH_INTERVAL_PREFERENCE = "LOG_REFRESH_INTERVAL";
    private final IDispatcher dispatcher;
    private final Environments place;

    private ILogView logView;

    private final DomainDetails domain;
    private final EnvironmentDetails environment;
    private final Component component;
    private EventBus eventBus;
    private Timer timer;
    /**
     * Set by onStop so that a fetch finishing after the activity stops does not schedule another
     * timer.
     */
    private boolean stopped;
    private RefreshInterval refreshInterval;
    /**
     * Full entry list from the latest fetch; the two filter sets choose which of these entries are
     * shown.
     */
    private final List<ComponentLogEntry> masterLog = new ArrayList<ComponentLogEntry>();
    private final Set<String> filteredInSessions = new HashSet<String>();
    private final EnumSet<LogEntryType> filteredInLogEntryTypes = EnumSet.noneOf(LogEntryType.class);

    public LogActivity(Environments place, IDispatcher dispatcher) {
        this.place = place;
        // The domain is built with id -1L from the place's domain value alone.
        domain = new DomainDetails(-1L, place.getDomain());
        environment = new EnvironmentDetails(place.getEnvironment());
        component = new Component(place.getComponent());
        this.dispatcher = dispatcher;
    }

    @Override
    public void start(AcceptsOneWidget panel, EventBus eventBus) {
        logView = new LogView();
        logView.setPresenter(this);
        panel.setWidget(logView);

        this.eventBus = eventBus;
        stopped = false;

        Preferences prefs = Client.getPreferences();
        String refreshIntervalPreference = prefs.get(Preferences.GLOBAL, REFRESH_INTERVAL_PREFERENCE);
        RefreshInterval interval = RefreshInterval.MANUAL;
        // A missing value, or one that names no constant (valueOf throws IllegalArgumentException,
        // which is ignored), leaves MANUAL, so no automatic refresh happens.
        if (refreshIntervalPreference != null) {
            try {
                interval = RefreshInterval.valueOf(refreshIntervalPreference);
            } catch (IllegalArgumentException e) {
            }
        }
        refreshInterval = interval;
        populateRefreshCombo();
        // Deferred so the request starts only after the browser has rendered the view just placed
        // in the panel.
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

            @Override
            public void execute() {
                // start the async get of data after the view is rendered
                logView.refreshingStarted();
                getData();
            }
        });
    }

    /**
     * Used only for the initial load, where the filters are reset. On failure only the refreshing
     * state is cleared and no timer is scheduled, so automatic refresh stops until the user
     * refreshes manually or picks an interval.
     */
    private void getData() {
        GetComponentLogAction action = new GetComponentLogAction(domain, environment, component);
        dispatcher.execute(action, new DefaultAsyncCallback<GetComponentLogResult>() {

            @Override
            public void onSuccess(GetComponentLogResult result) {
                handleComponentLogResult(result);
                logView.refreshingCompleted();
                // The timer is started only once the data arrives, so each interval counts from
                // the end of the previous fetch and timer fetches never overlap.
                startTimer();
            }

            @Override
            public void onFailure(Throwable caught) {
                super.onFailure(caught);
                logView.refreshingCompleted();
            }
        });
    }

    /**
     * Used by the timer and by manual refresh; it matches getData except that the current session
     * and type selections are kept.
     */
    private void getDataRetainingFilterState() {
        GetComponentLogAction action = new GetComponentLogAction(domain, environment, component);
        dispatcher.execute(action, new DefaultAsyncCallback<GetComponentLogResult>() {

            @Override
            public void onSuccess(GetComponentLogResult result) {
                handleComponentLogResultRetainingFilterState(result);
                logView.refreshingCompleted();
                startTimer();
            }

            @Override
            public void onFailure(Throwable caught) {
                super.onFailure(caught);
                logView.refreshingCompleted();
            }
        });
    }

    public void handleComponentLogResult(GetComponentLogResult result) {
        // all sessions and log entry types to be displayed by default
        updateLogEntryTypeFilterTo(getAListOfAllLogEntryTypes());
        // Every session present in the result starts out selected.
        updateSessionFilterTo(new HashSet<String>(result.getSessions()));

        // track the full set of log entries returned
        updateMasterLogTo(result.getLogEntries());

        // update filtering state and set the view
        logView.setSessions(result.getSessions());
        logView.setDbReadFailureCount(result.getTotalFailureCount());
        logView.setLogEntryTypes(getAListOfAllLogEntryTypes());
        pushFilteredLogToView();
    }

    public void handleComponentLogResultRetainingFilterState(GetComponentLogResult result) {
        // track the full set of log entries returned
        updateMasterLogTo(result.getLogEntries());

        // update filtering state and set the view
        logView.setSessions(result.getSessions(), filteredInSessions);
        logView.setDbReadFailureCount(result.getTotalFailureCount());
        pushFilteredLogToView();
    }

    private List<LogEntryType> getAListOfAllLogEntryTypes() {
        LogEntryType[] allLogEntryTypesArray = LogEntryType.values();
        List<LogEntryType> allLogEntryTypes = new ArrayList<LogEntryType>(allLogEntryTypesArray.length);
        for (LogEntryType logEntryType : allLogEntryTypesArray) {
            allLogEntryTypes.add(logEntryType);
        }
        return allLogEntryTypes;
    }

    /**
     * Appends the text of each entry whose session and type are both selected, in masterLog order,
     * with no separator added. When nothing matches, because masterLog is empty or a selection is
     * empty, the "no log entries" message is shown instead.
     */
    private void pushFilteredLogToView() {
        String filteredLog = "";
        for (ComponentLogEntry logEntry : masterLog) {
            if (filteredInSessions.contains(logEntry.getSession()) && filteredInLogEntryTypes.contains(logEntry.getLogEntryType())) {
                filteredLog += logEntry.getText();
            }
        }
        if (filteredLog.isEmpty()) {
            filteredLog = ghMessages.logActivity_noLogEntriesDisplay();
        }
        logView.setLogText(filteredLog);
    }

    /**
     * The list is replaced, not merged, so entries missing from a new result disappear from the
     * display.
     */
    private void updateMasterLogTo(List<ComponentLogEntry> logEntries) {
        masterLog.clear();
        masterLog.addAll(logEntries);
    }

    private void updateSessionFilterTo(Set<String> sessions) {
        filteredInSessions.clear();
        filteredInSessions.addAll(sessions);
    }

    private void updateLogEntryTypeFilterTo(List<LogEntryType> selectedLogEntryTypes) {
        filteredInLogEntryTypes.clear();
        filteredInLogEntryTypes.addAll(selectedLogEntryTypes);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Covers a request still in flight, whose success callback would otherwise call startTimer
        // and begin polling again.
        stopped = true;
        if (timer != null) {
            timer.cancel();
        }
        if (logView != null) {
            logView.viewClosed();
        }
    }

    @Override
    public void refreshIntervalChanged(int selected) {
        // selected is a position in values(), which is the same order populateRefreshCombo gives
        // the view; an index outside that range throws ArrayIndexOutOfBoundsException. The name is
        // stored, e.g. "MINUTE", so start can restore it.
        refreshInterval = RefreshInterval.values()[selected];
        Client.getPreferences().set(Preferences.GLOBAL, REFRESH_INTERVAL_PREFERENCE, refreshInterval.name());
        // Restarts the countdown from now. For example, choosing THIRTY_SECONDS schedules a fetch
        // in 30000 ms, while choosing MANUAL only cancels the pending timer.
        startTimer();
    }

    private void startTimer() {
        if (stopped) {
            return;
        }
        int refreshMilliseconds = refreshInterval.getMilliseconds();

        // At most one refresh is pending, because the previous timer is cancelled before a new one
        // is created.
        if (timer != null) {
            timer.cancel();
        }
        // MANUAL's -1 fails this test, so the old timer is cancelled and no new one is created.
        if (refreshMilliseconds > 0) {
            timer = new Timer() {
                @Override
                public void run() {
                    getDataRetainingFilterState();
                }
            };
            timer.schedule(refreshMilliseconds);
        }
    }

    private void populateRefreshCombo() {
        logView.setRefreshIntervals(RefreshInterval.values());
        logView.setRefreshInterval(refreshInterval);
    }

    @Override
    public void selectedSessionsChanged(Set<String> selectedSessions) {
        updateSessionFilterTo(selectedSessions);
        pushFilteredLogToView();
    }

    @Override
    public void selectedLogEntryTypesChanged(List<LogEntryType> selectedLogEntryTypes) {
        updateLogEntryTypeFilterTo(selectedLogEntryTypes);
        pushFilteredLogToView();
    }

    /**
     * A pending timer is not cancelled here; the successful fetch replaces it through startTimer.
     */
    @Override
    public void refreshLog() {
        logView.refreshingStarted();
        getDataRetainingFilterState();
    }

}
