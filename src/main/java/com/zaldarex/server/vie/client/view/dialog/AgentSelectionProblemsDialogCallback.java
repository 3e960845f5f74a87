/*
 * Called by the problems dialog when the user ignores agent selection problems.
 */
package com.zaldarex.server.vie.client.view.dialog;

public interface AgentSelectionProblemsDialogCallback {

    public void overrideErrors();
}
