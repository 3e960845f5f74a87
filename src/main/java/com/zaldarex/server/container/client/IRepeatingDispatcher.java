/*
 * Runs one action over and over with a delay between runs, starting either now or after an initial
 * delay. Further calls restart it at once, cancel it, or pause it.
 */
package com.zaldarex.server.container.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.zaldarex.server.container.shared.action.Action;

import net.customware.gwt.dispatch.shared.Result;

public interface IRepeatingDispatcher {

	public abstract <ResultType extends Result> void executeRepeating(Action<ResultType> action, AsyncCallback<? super ResultType> callback);

	public abstract <ResultType extends Result> void executeRepeating(Action<ResultType> action,
			AsyncCallback<? super ResultType> callback, int initialDelay);

	public abstract void restart();

	public abstract void cancel();

	public abstract void pause();

}
