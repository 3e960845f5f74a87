/*
 * Callback that receives one boolean telling whether hidden rows exist.
 */
package com.zaldarex.server.vie.client.presenter;

public interface HasHiddenRowsListener {
    void onHasHiddenRowsChanged(boolean hasHiddenRows);
}
