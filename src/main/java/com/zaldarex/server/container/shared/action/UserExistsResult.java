/*
 * Returns whether the requested user exists.
 */
package com.zaldarex.server.container.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class UserExistsResult implements Result {
    private boolean exists;

    /**
     * Leaves exists at its default of false.
     */
    UserExistsResult() {}

    public UserExistsResult(boolean exists) {
        this.exists = exists;
    }

    public boolean isExists() {
        return exists;
    }
}
