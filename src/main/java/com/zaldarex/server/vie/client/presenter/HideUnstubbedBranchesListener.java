/*
 * Callback that receives the new boolean value of the hide-unstubbed-branches setting.
 */
package com.zaldarex.server.vie.client.presenter;

public interface HideUnstubbedBranchesListener {
    void onHideUnstubbedBranchesChanged(boolean hideUnstubbedBranches);
}
