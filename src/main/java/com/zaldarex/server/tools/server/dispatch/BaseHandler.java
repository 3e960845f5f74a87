/*
 * Base for tools module dispatch handlers; each action they handle requires the module's view
 * permission.
 */
package com.zaldarex.server.tools.server.dispatch;

import com.zaldarex.server.container.server.dispatch.PermissionedActionHandler;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.tools.shared.dispatch.ToolsModuleCode;

import net.customware.gwt.dispatch.server.SimpleActionHandler;
import net.customware.gwt.dispatch.shared.Result;

public abstract class BaseHandler<A extends Action<R>, R extends Result> extends SimpleActionHandler<A, R> implements
    PermissionedActionHandler<A, R> {

    @Override
    public Permission getRequiredPermission() {
        // Subclasses inherit this, so every tools action is gated by the same view permission
        // unless a subclass overrides it.
        return ToolsModuleCode.INSTANCE.getViewPermission();
    }
}
