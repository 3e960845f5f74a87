/*
 * Wraps Quartz's default scheduler: init obtains and starts it, and destroy shuts it down after
 * running jobs finish. destroy needs init to have run first.
 */
package com.zaldarex.server.scheduling.server;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

public class ScheduledJobService {
    private Scheduler scheduler;
    
    public void init() throws SchedulerException {
        scheduler = StdSchedulerFactory.getDefaultScheduler();
        scheduler.start();
    }
    
    public void destroy() throws SchedulerException {
        scheduler.shutdown(true);
    }
}
