/*
 * Sends actions to the server through a wrapped DispatchAsync after stamping each one with the
 * session's user, security token and locale, and with its domain where that applies. Every
 * callback is wrapped in a CallbackWrapper. The wrapper turns permission failures into a
 * NotCapableEvent. It turns authentication failures into a call to Client.login and parks the
 * action, with its callback, in the pending list. The authenticating flag and the pending list are
 * static, so every Dispatcher and wrapper shares them: the first unauthenticated failure starts
 * the login, later failures only queue, and the wrapper that started the login replays the whole
 * queue when loggedin is called.
 */
package com.zaldarex.server.container.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.zaldarex.server.container.client.dispatch.ActionCallbackPair;
import com.zaldarex.server.container.client.event.NotCapableEvent;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.sessioncontext.StaticClientSessionContext;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.action.LogoutAction;
import com.zaldarex.server.container.shared.action.LogoutResult;
import com.zaldarex.server.container.shared.action.UserInitiatedAction;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.NotAuthenticatedException;
import com.zaldarex.server.container.shared.dispatch.NotCapableException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.customware.gwt.dispatch.client.DispatchAsync;
import net.customware.gwt.dispatch.client.standard.StandardDispatchAsync;
import net.customware.gwt.dispatch.shared.Result;

public class Dispatcher implements IDispatcher {
	
	/**
	 * True from the first Client.login call until loggedin runs; in the meantime, further
	 * unauthenticated failures only queue their actions.
	 */
	private static boolean authenticating = false;

	/**
	 * Holds each refused action with the caller's own callback, not the wrapper, so the replay
	 * through execute wraps it again.
	 */
	private static final List<ActionCallbackPair<? extends Result>> pending = new ArrayList<ActionCallbackPair<? extends Result>>();;

	private static final class CallbackWrapper<R extends Result> implements AsyncCallback<R>, Client.LoginCallback {

		private final AsyncCallback<R> callback;
		private final IClientSessionContext clientSessionContext;
		/**
		 * True only for a UserInitiatedAction; the timeout is then reset after each success, using
		 * the token that is current at that moment.
		 */
		private final boolean updateTokenOnSuccess;

		private CallbackWrapper(final AsyncCallback<R> callback, final IClientSessionContext clientSessionContext,
				boolean resetTimeout) {
			this.callback = callback;
			this.clientSessionContext = clientSessionContext;
			this.updateTokenOnSuccess = resetTimeout;
		}

		public void onSuccess(final R result) {
			if(updateTokenOnSuccess) {
				Client.resetTimeout(clientSessionContext.getCookies().getToken());
			}
			callback.onSuccess(result);
		}

		/**
		 * Neither handled case reaches the caller's callback. A permission failure stores the
		 * permissions the server reported for the action's domain and fires NotCapableEvent. An
		 * authentication failure stores the server version and parks the action until login.
		 */
		public void onFailure(final Throwable caught) {
			if (caught instanceof NotCapableException) {
				final Set<Permission> permissions = ((NotCapableException) caught).getPermissions();
				final Action<? extends Result> action = ((NotCapableException) caught).getAction();

				Log.warn("Insufficient permissions for action: " + action + ". Permissions available are: "
						+ permissions);
				Client.setPermissions(action.getDomainId(), permissions);

				clientSessionContext.getEventBus().fireEvent(new NotCapableEvent());
			} else if (caught instanceof NotAuthenticatedException) {
				final NotAuthenticatedException notAuthenticatedException = (NotAuthenticatedException) caught;
				Client.setVersion(notAuthenticatedException.getVersion());
				final Action<R> action = (Action<R>) notAuthenticatedException.getAction();
				forceAuthentication(action);
			} else {
				callback.onFailure(caught);
			}
		}

		private void forceAuthentication(Action<R> action) {
			if (action instanceof LogoutAction) {
				// No further action required if attempted to log out when not
				// logged in.
				callback.onSuccess((R) new LogoutResult());
			} else {
				pending.add(new ActionCallbackPair<R>(action, callback));
			}
			// Only the first failure starts the login and registers itself as the login callback,
			// so its loggedin replays the actions queued by every other wrapper as well.
			if (!authenticating) {
				authenticating = true;
				Client.login(this);
			}
		}

		public void loggedin() {
			for (ActionCallbackPair<? extends Result> pair : pending) {
				redispatch(pair);
			}
			pending.clear();
			authenticating = false;
		}

		private <S extends Result> void redispatch(ActionCallbackPair<S> pair) {
			// The queued action still holds the token from before login, so it gets the new one
			// before it is sent again through the session's dispatcher.
			pair.getFirst().setSecurityToken(clientSessionContext.getCookies().getToken());
			
			clientSessionContext.getDispatcher().execute(pair.getFirst(), pair.getSecond());
		}
	}

	private final DispatchAsync wrapped;
	private final IClientSessionContext clientSessionContext;

	public Dispatcher(final StandardDispatchAsync standardDispatchAsync) {
		this(standardDispatchAsync, StaticClientSessionContext.INSTANCE);
	}

	public Dispatcher(final DispatchAsync wrapped, final IClientSessionContext clientSessionContext) {
		this.wrapped = wrapped;
		this.clientSessionContext = clientSessionContext;
	}

	public <A extends Action<R>, R extends Result> void execute(final A action, final AsyncCallback<R> callback) {
		action.setCurrentUser(clientSessionContext.getUser());
		action.setSecurityToken(clientSessionContext.getCookies().getToken());
		
		action.setLocale(getCurrentLocale());

		DomainReference domain = clientSessionContext.getDomain();
		if(domain != null) {
			setDomainOnAction(action, domain.getLogicalidentifier());
		}
		
		boolean shouldResetTimeout = action instanceof UserInitiatedAction;
		final AsyncCallback<R> callbackWrapper = wrapCallback(callback, shouldResetTimeout);
		wrapped.execute(action, callbackWrapper);
	}

	protected String getCurrentLocale() {
		return LocaleInfo.getCurrentLocale().getLocaleName();
	}

	/**
	 * Example: with session domain D, a background action holding domain X is moved to D. A
	 * user-initiated action holding X keeps X, and one holding no domain gets D.
	 */
	private <A extends Action<?>> void setDomainOnAction(final A action, DomainId domainId) {
		boolean isUserInitiated = action instanceof UserInitiatedAction;
		boolean isBackground = !isUserInitiated;
		// if it is not user initiated, it's a background action originated from
		// the client
		// so it should run in the same domain as the user. If there is a
		// domainId set, and
		// the action is user initiated, it means it was set by the user, so
		// don't override.
		if(isBackground || action.getDomainId() == null) {
			action.setDomainId(domainId);
		}
	}

	/**
	 * Protected so a subclass can supply its own wrapper; each call makes a new CallbackWrapper
	 * bound to this dispatcher's session context.
	 */
	protected <R extends Result> AsyncCallback<R> wrapCallback(final AsyncCallback<R> callback, boolean shouldResetTimeout) {
		return new CallbackWrapper<R>(callback, clientSessionContext, shouldResetTimeout);
	}
}
