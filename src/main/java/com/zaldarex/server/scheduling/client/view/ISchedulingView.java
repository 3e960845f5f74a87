/*
 * Contract between the scheduling table and its presenter: the presenter pushes tests and time
 * updates in, and the view reports button clicks out.
 */
package com.zaldarex.server.scheduling.client.view;

import com.google.gwt.user.client.ui.IsWidget;
import com.zaldarex.server.scheduling.shared.ScheduledTest;

public interface ISchedulingView extends IsWidget {
    void setPresenter(Presenter presenter);
    void addTest(ScheduledTest test);
    void removeAllTests();
    void updateTest(ScheduledTest test);
    void removeTest(ScheduledTest test);
    void updateCurrentTime();
    
    /**
     * Callbacks the view fires from each row's buttons, always passing that row's test job name as
     * the key.
     */
    public interface Presenter {
        void pauseClicked(String key);
        void playClicked(String key);
        void deleteClicked(String key);
        void runNowClicked(String key);
    }
}
