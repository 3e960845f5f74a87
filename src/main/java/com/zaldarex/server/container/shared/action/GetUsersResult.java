/*
 * Returns a list of User objects as a dispatch Result.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.User;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class GetUsersResult implements Result {
    /**
     * Public field, read directly, null after the no-argument constructor.
     */
    public List<User> users;

    GetUsersResult() {}

    public GetUsersResult(List<User> users) {
        this.users = users;
    }
}
