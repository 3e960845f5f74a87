package com.zaldarex.server.container.server.dispatch;

import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.datamodel.Permission;

import net.customware.gwt.dispatch.server.ActionHandler;
import net.customware.gwt.dispatch.shared.Result;

/**
 * A handler that the dispatch runs only for a user who has its permission in the action's domain.
 */
public interface PermissionedActionHandler<A extends Action<R>, R extends Result> extends ActionHandler<A, R> {

	/**
	 * Null means no permission is needed, and the dispatch does not check any.
	 */
	Permission getRequiredPermission();
}
