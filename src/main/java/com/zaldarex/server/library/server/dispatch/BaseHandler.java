/*
 * Gives every library dispatch handler one base: it extends the dispatch library's
 * SimpleActionHandler and meets the container's PermissionedActionHandler contract by naming a
 * single required permission.
 */
package com.zaldarex.server.library.server.dispatch;

import com.zaldarex.server.container.server.dispatch.PermissionedActionHandler;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.library.shared.dispatch.LibraryModuleCode;

import net.customware.gwt.dispatch.server.SimpleActionHandler;
import net.customware.gwt.dispatch.shared.Result;

/**
 * Base class for the server handlers of the library module; requires the library view permission.
 */
public abstract class BaseHandler<A extends Action<R>, R extends Result> extends   
SimpleActionHandler<A, R> implements PermissionedActionHandler<A, R> {
    @Override
    public Permission getRequiredPermission() {
        // The permission is read from the LibraryModuleCode singleton on each call, and the
        // subclasses here add finer checks of their own inside execute.
        return LibraryModuleCode.INSTANCE.getViewPermission();
    }

}
