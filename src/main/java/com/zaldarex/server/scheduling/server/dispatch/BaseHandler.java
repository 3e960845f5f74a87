/*
 * Common base for the scheduling module's dispatch handlers, giving each of them the same required
 * permission.
 */
package com.zaldarex.server.scheduling.server.dispatch;

import com.zaldarex.server.container.server.dispatch.PermissionedActionHandler;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.scheduling.shared.dispatch.SchedulingModuleCode;

import net.customware.gwt.dispatch.server.SimpleActionHandler;
import net.customware.gwt.dispatch.shared.Result;

public abstract class BaseHandler<A extends  Action<R>, R extends Result> extends SimpleActionHandler<A, R> implements PermissionedActionHandler<A, R> {

	/**
	 * Subclasses that do not override this, including the handlers that delete or pause tests,
	 * require only the module's view permission.
	 */
	public Permission getRequiredPermission() {
		return SchedulingModuleCode.INSTANCE.getViewPermission();
	}
}
