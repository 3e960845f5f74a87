package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.nls.GHMessages;

/**
 *         Create a status string for an agent system
 */
public class AgentSystemStatsHelper {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    private AgentSystemStatsHelper() {
        //no need to instantiate
    }

    /**
     * Free memory is shown in whole megabytes, using integer division. For example, 3,221,225,472
     * bytes becomes 3072 and 1,572,864 bytes becomes 1.
     */
    public static String buildStatsString(AgentInstanceModel agentSystemStats) {
        StringBuilder sb = new StringBuilder();

        // free memory in megabytes
        long freeMemory = agentSystemStats.getFreePhysicalMemory();
        freeMemory /= 1024;
        freeMemory /= 1024;

        // load average doesn't present itself on all systems so only display if
        // currently supported

        double loadAverage = agentSystemStats.getLoadAverage();
        // A load average of -1 means it is unavailable, so the shorter message without it is used.
        if (loadAverage != -1d) {
            sb.append(ghMessages.AgentSystemStatsHelper_buildStatus2(agentSystemStats.getOsName(),
                    String.valueOf(agentSystemStats.getAvailableProcessors()), String.valueOf(freeMemory),
                    String.valueOf(agentSystemStats.getLoadAverage())));
        } else {
            sb.append(ghMessages.AgentSystemStatsHelper_buildStatus1(agentSystemStats.getOsName(),
                    String.valueOf(agentSystemStats.getAvailableProcessors()), String.valueOf(freeMemory)));
        }


        return sb.toString();


    }
}
