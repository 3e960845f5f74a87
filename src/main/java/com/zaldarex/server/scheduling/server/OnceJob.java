/*
 * TestJob subtype used for one-off schedules; both overridden hooks, preTest and postTest, are
 * empty.
 */
package com.zaldarex.server.scheduling.server;

import com.zaldarex.server.vie.server.datamodel.Agent;

public class OnceJob extends TestJob {
    @Override
    protected void preTest(final String file, Agent agent) {
    }

    @Override
    protected void postTest(final String file, Agent agent) {
    }
}
