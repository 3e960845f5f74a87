/*
 * Presenter for the scheduling screen: start builds a SchedulingView, loads the scheduled tests
 * through the dispatcher, and then reloads them every five seconds with a repeating timer that
 * onStop cancels. The tests list mirrors the rows last loaded. Each button callback looks up its
 * test in that list by job name and sends an AlterScheduledTestAction. Only in onSuccess does it
 * change the cached test and the matching row.
 */
package com.zaldarex.server.scheduling.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.scheduling.client.place.Scheduling;
import com.zaldarex.server.scheduling.client.view.ISchedulingView;
import com.zaldarex.server.scheduling.client.view.SchedulingView;
import com.zaldarex.server.scheduling.shared.ScheduledTest;
import com.zaldarex.server.scheduling.shared.action.AlterScheduledTestAction;
import com.zaldarex.server.scheduling.shared.action.AlterScheduledTestResult;
import com.zaldarex.server.scheduling.shared.action.GetScheduledTestsAction;
import com.zaldarex.server.scheduling.shared.action.GetScheduledTestsResult;

import java.util.ArrayList;
import java.util.List;

public class SchedulingActivity extends AbstractActivity implements ISchedulingView.Presenter {
    private ISchedulingView view;
    private Timer timer;
    private final List<ScheduledTest> tests = new ArrayList<ScheduledTest>();

    /**
     * The place is not used, and the constructor stores nothing.
     */
    public SchedulingActivity(final Scheduling place) {
    }

    @Override
    public void start(final AcceptsOneWidget panel, final EventBus eventBus) {
        view = new SchedulingView();
        view.setPresenter(this);
        panel.setWidget(view);
        populateScheduledTests();
        view.updateCurrentTime();
        startTimer();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // timer is still null if start never ran, hence the check.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Cancels any earlier timer first, so a repeated start leaves a single refresh loop.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer() {
            @Override
            public void run() {
                populateScheduledTests();
                view.updateCurrentTime();
            }
        };
        // Every 5000 ms the whole table is reloaded, which also replaces any "calculating"
        // next-run text that updateTest put in a row.
        timer.scheduleRepeating(5000);
    }
    
    /**
     * Linear search of the cached list by job name; it returns null when no loaded test matches.
     */
    private ScheduledTest getTest(String key) {
        for (ScheduledTest test : tests) {
            if (test.getJobName().equals(key)) {
                return test;
            }
        }
        return null;
    }
    
    @Override
    public void pauseClicked(final String key) {
        final ScheduledTest test = getTest(key);
        
        // The action is built from the cached object, and that same object is changed in place
        // once the server replies with success.
        AlterScheduledTestAction action = new AlterScheduledTestAction(test);
        action.setPaused(true);
        Client.getDispatcher().execute(action, new DefaultAsyncCallback<AlterScheduledTestResult>() {
            public void onSuccess(AlterScheduledTestResult result) {
                test.setPaused(true);
                view.updateTest(test);
            }
        });
    }
    
    @Override
    public void playClicked(final String key) {
        final ScheduledTest test = getTest(key);
        
        AlterScheduledTestAction action = new AlterScheduledTestAction(test);
        action.setPaused(false);
        Client.getDispatcher().execute(action, new DefaultAsyncCallback<AlterScheduledTestResult>() {
            public void onSuccess(AlterScheduledTestResult result) {
                test.setPaused(false);
                view.updateTest(test);
            }
        });
    }
    
    @Override
    public void runNowClicked(final String jobName) {
        final ScheduledTest test = getTest(jobName);
        
        AlterScheduledTestAction action = new AlterScheduledTestAction(test);
        // Only the run-now flag is set on the action; on success the local copy is marked unpaused
        // and its row is redrawn.
        action.setRunNow(true);
        Client.getDispatcher().execute(action, new DefaultAsyncCallback<AlterScheduledTestResult>() {
            public void onSuccess(AlterScheduledTestResult result) {
                test.setPaused(false);
                view.updateTest(test);
            }
        });
    }

    @Override
    public void deleteClicked(final String key) {
        final ScheduledTest test = getTest(key);
        
        AlterScheduledTestAction action = new AlterScheduledTestAction(test);
        action.delete();
        Client.getDispatcher().execute(action, new DefaultAsyncCallback<AlterScheduledTestResult>() {
            public void onSuccess(AlterScheduledTestResult result) {
                // Removing the test from both the cache and the view keeps them aligned until the
                // next full refresh.
                tests.remove(test);
                view.removeTest(test);
            }
        });
    }

    private void populateScheduledTests() {
        GetScheduledTestsAction action = new GetScheduledTestsAction();
        Client.getDispatcher().execute(action, new DefaultAsyncCallback<GetScheduledTestsResult>() {
            public void onSuccess(final GetScheduledTestsResult result) {
                // Clears the view, which re-adds the headings, and the cache, then refills both in
                // the server's order, so tests removed elsewhere vanish on the next tick.
                view.removeAllTests();
                tests.clear();
                for (ScheduledTest test : result.getScheduledTests()) {
                    view.addTest(test);
                    tests.add(test);
                }
            }
        });
    }

}
