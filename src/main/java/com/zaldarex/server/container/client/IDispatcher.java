/*
 * Sends one action to the server and reports its result or failure asynchronously to the given
 * callback; Dispatcher implements it.
 */
package com.zaldarex.server.container.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.zaldarex.server.container.shared.action.Action;

import net.customware.gwt.dispatch.shared.Result;

public interface IDispatcher {

	public <A extends Action<R>, R extends Result> void execute(final A action, final AsyncCallback<R> callback);

}
