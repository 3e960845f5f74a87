/*
 * Localized text for the scheduling screen; GWT.create supplies an implementation where each
 * method returns the message stored under its name for the current locale.
 */
package com.zaldarex.server.scheduling.client.nls;

import com.google.gwt.i18n.client.Messages;

public interface GHMessages extends Messages {
    String scheduling_scheduling();
    String schedulingView_anyAgent();
    String schedulingView_test();
    String schedulingView_schedulingDetails();
    String schedulingView_lastRun();
    String schedulingView_nextRun();
    String schedulingView_agent();
    String schedulingView_controls();
    String schedulingView_status();
    String schedulingView_runNow();
    String schedulingView_pauseScheduling();
    String schedulingView_resumeScheduling();
    String schedulingView_removeScheduling();
    String schedulingView_running();
    String schedulingView_scheduled();
    String schedulingWebContentProvider_scheduling();
    String schedulingView_lastUpdated();
    String schedulingView_suspended();
    /**
     * Shown in the next-run column after a pause or resume, until the next reload brings a real
     * time.
     */
    String schedulingView_calculating();
}
