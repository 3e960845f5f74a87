/*
 * Polls the server by sending one action through the session's dispatcher again and again. After
 * each response it waits the configured delay, 5000 ms by default, before the next send, so runs
 * never overlap. A single inner timer serves as the Timer, the action's callback and a deferred
 * command. Each response goes to the caller's callback, then a deferred command schedules the
 * timer, and the timer's run sends the action again.
 */
package com.zaldarex.server.container.client;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.shared.action.Action;

import net.customware.gwt.dispatch.shared.Result;

public class RepeatingDispatcher implements IRepeatingDispatcher {

	private static final int FIVE_SECONDS_IN_MILLIS = 5000;

	private final IClientSessionContext clientSessionContext;

	private final int delay;

	/**
	 * Non-null from executeRepeating until cancel. Pause keeps it, so a paused dispatcher still
	 * rejects a new action but can be resumed with restart.
	 */
	private RepeatingDispatcherTimer<?> timer;

	public RepeatingDispatcher(final IClientSessionContext clientSessionContext) {
		this(clientSessionContext, FIVE_SECONDS_IN_MILLIS);
	}

	public RepeatingDispatcher(final IClientSessionContext clientSessionContext, int delay) {
		this.clientSessionContext = clientSessionContext;
		this.delay = delay;
	}

	@Override
	public <ResultType extends Result> void executeRepeating(final Action<ResultType> action, final AsyncCallback<? super ResultType> callback) {
		if (timer != null) {
			throw new IllegalStateException(
					"Only one action can be scheduled at once on a RepeatingDispatcher. Use the cancel() or restart() methods instead.");
		}
		timer = new RepeatingDispatcherTimer<ResultType>(action, callback);
		// Sends the first request at once; the overload below waits initDelay ms instead.
		timer.run();
	}

	@Override
	public <ResultType extends Result> void executeRepeating(final Action<ResultType> action, final AsyncCallback<? super ResultType> callback,
			int initDelay) {
		if (timer != null) {
			throw new IllegalStateException(
					"Only one action can be scheduled at once on a RepeatingDispatcher. Use the cancel() or restart() methods instead.");
		}
		timer = new RepeatingDispatcherTimer<ResultType>(action, callback);
		timer.schedule(initDelay);
	}

	@Override
	public void restart() {
		if(timer != null) {
			// Cancels any pending timer, then sends right away, which also clears the cancelled
			// flag that pause set.
			timer.cancel();
			timer.run();
		}
	}

	@Override
	public void cancel() {
		if(timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	@Override
	public void pause() {
		if(timer != null) {
			timer.cancel();
		}
	}

	private final class RepeatingDispatcherTimer<ResultType extends Result> extends Timer implements AsyncCallback<ResultType>, Scheduler.ScheduledCommand {
		private final Action<ResultType> action;
		/**
		 * Set by cancel so that a response already in flight does not schedule another run; run
		 * clears it again.
		 */
		private boolean cancelled = false;
		private final AsyncCallback<? super ResultType> callback;

		private RepeatingDispatcherTimer(final Action<ResultType> action, final AsyncCallback<? super ResultType> callback) {
			this.action = action;
			this.callback = callback;
		}

		public void run() {
			cancelled = false;
			clientSessionContext.getDispatcher().execute(action, this);
		}

		@Override
		public void onSuccess(final ResultType result) {
			callback.onSuccess(result);
			rescheduleDeferred();
		}

		@Override
		public void onFailure(final Throwable caught) {
			callback.onFailure(caught);
			rescheduleDeferred();
		}

		private void rescheduleDeferred() {
			if (!cancelled) {
				clientSessionContext.getScheduler().scheduleDeferred(this);
			}
		}

		@Override
		public void execute() {
			if (!cancelled) {
				schedule(delay);
			}
		}

		@Override
		public void cancel() {
			cancelled = true;
			super.cancel();
		}
	}
}
