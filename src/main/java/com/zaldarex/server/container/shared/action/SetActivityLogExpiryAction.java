/*
 * Asks for activity-log entries to be kept for daysToKeep days.
 */
package com.zaldarex.server.container.shared.action;

public class SetActivityLogExpiryAction extends BaseUserAction<SetActivityLogExpiryResult> {
    private int daysToKeep;

    /**
     * Leaves daysToKeep at 0; neither constructor checks the range.
     */
    public SetActivityLogExpiryAction() {}
    
    public SetActivityLogExpiryAction(int daysToKeep) {
        this.daysToKeep = daysToKeep;
    }

    public int getDaysToKeep() {
        return daysToKeep;
    }
}
