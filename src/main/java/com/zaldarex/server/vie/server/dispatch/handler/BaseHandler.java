/*
 * Supplies a shared base for action handlers: it ties the dispatch library's simple handler type
 * to the permission-checking handler contract and, unless a subclass overrides it, demands the
 * module's view permission.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.dispatch.PermissionedActionHandler;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.vie.shared.dispatch.VieModuleCode;

import net.customware.gwt.dispatch.server.SimpleActionHandler;
import net.customware.gwt.dispatch.shared.Result;

/**
 * Base class for handlers; by default they require the module's view
 * permission (see {@link #getRequiredPermission()}).
 */
public abstract class BaseHandler<A extends Action<R>, R extends Result>
        extends SimpleActionHandler<A, R> implements PermissionedActionHandler<A, R> {
    
    /**
     * The permission is read from the module code singleton on each call rather than stored in a
     * field.
     */
    public Permission getRequiredPermission() {
        return VieModuleCode.INSTANCE.getViewPermission();
    }    
}
