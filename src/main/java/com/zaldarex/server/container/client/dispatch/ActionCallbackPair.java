/*
 * Bundles a dispatch action with the callback that receives its result, and the shared type
 * parameter R keeps the action's result type and the callback's type in step.
 */
package com.zaldarex.server.container.client.dispatch;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.tuple.Pair;

import net.customware.gwt.dispatch.shared.Result;

public class ActionCallbackPair<R extends Result> extends Pair<Action<R>, AsyncCallback<R>> {

	public ActionCallbackPair(Action<R> action, AsyncCallback<R> asyncCallback) {
		super(action, asyncCallback);
	}

}
