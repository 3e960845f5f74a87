/*
 * Receives the group of stub deployment settings chosen for starting stubs.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;

public interface StartStubDialogCallback {
    void startStubs(StubDeploymentDescriptorGroup settings);
}
