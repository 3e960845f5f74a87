package com.zaldarex.server.container.server.dispatch;

import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.security.AuthenticationResponse;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.server.security.PermissionsService;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.shared.Version;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.action.AuthenticationAction;
import com.zaldarex.server.container.shared.action.UserInitiatedAction;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.dispatch.NotAuthenticatedException;
import com.zaldarex.server.container.shared.dispatch.NotCapableException;
import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.util.Locale;

import net.customware.gwt.dispatch.server.ActionHandler;
import net.customware.gwt.dispatch.server.ActionHandlerRegistry;
import net.customware.gwt.dispatch.server.SimpleDispatch;
import net.customware.gwt.dispatch.shared.DispatchException;
import net.customware.gwt.dispatch.shared.Result;

/**
 * The server side of the GWT client's dispatch. Before an action's handler runs: with user security on, the action's
 * security token must be valid (else {@link NotAuthenticatedException}), but for the log-in itself; the caller must
 * have the permission a {@link PermissionedActionHandler} asks for (if any) in the action's domain (else
 * {@link NotCapableException} with the permissions the caller has there). The handler then runs in the command context
 * of the caller (the default user while user security is off, or before the log-in) and the action's locale. Actions
 * that a handler runs through its execution context are not checked again.
 */
public class ContainerDispatch extends SimpleDispatch {

	private final AuthenticationService authenticationService;
	private final PermissionsServiceFactory permissionsServiceFactory;
	private final ContextService contextService;
	private final Version version;

	/**
	 * @param version the server's version, which the client is told when it must log in
	 */
	public ContainerDispatch(final ActionHandlerRegistry registry, final AuthenticationService authenticationService,
			final PermissionsServiceFactory permissionsServiceFactory, final ContextService contextService, final Version version) {
		super(registry);
		this.authenticationService = authenticationService;
		this.permissionsServiceFactory = permissionsServiceFactory;
		this.contextService = contextService;
		this.version = version;
	}

	@Override
	public <A extends net.customware.gwt.dispatch.shared.Action<R>, R extends Result> R execute(final A dispatched) throws DispatchException {
		// Every dispatched action must be this project's Action, or the cast throws
		// ClassCastException.
		final Action<?> action = (Action<?>) dispatched;
		final SecurityToken token = action.getSecurityToken();
		User user = User.DEFAULT_USER;
		// The log-in action is let through without a token, since the caller has none until it
		// succeeds.
		if (authenticationService.isUserSecurityEnabled() && !(action instanceof AuthenticationAction)) {
			// The second argument tells the service whether the user initiated the action.
			final AuthenticationResponse response = authenticationService.isAuthenticated(token, action instanceof UserInitiatedAction);
			if (!response.isAuthenticated()) {
				throw new NotAuthenticatedException(action, version);
			}
			user = response.getUser();
		}
		// The handler is looked up here so its permission can be checked before super.execute runs
		// it.
		final ActionHandler<A, R> handler = getHandlerRegistry().findHandler(dispatched);
		// Handlers that are not PermissionedActionHandlers, or that return null (as the log-in
		// handler does), need no permission.
		final Permission required = handler instanceof PermissionedActionHandler ? ((PermissionedActionHandler<?, ?>) handler).getRequiredPermission() : null;
		if (required != null) {
			// Checked against the token and the action's domain, whether or not user security is
			// on.
			final PermissionsService permissions = permissionsServiceFactory.getPermissionService(new SecurityContext(token, action.getDomainId()));
			if (!permissions.isPermissioned(required)) {
				throw new NotCapableException(action, permissions.getPermissions());
			}
		}
		// The caller's context and locale are set only once all checks have passed, so a rejected
		// action leaves no thread state behind.
		action.setCurrentUser(user);
		contextService.setUpCommandContext(user, token);
		LocaleThreadLocal.set(toLocale(action.getLocale()));
		try {
			return super.execute(dispatched);
		} finally {
			// Cleared in finally, on failure too, so the next request on this thread does not
			// inherit this user or locale.
			contextService.clear();
			LocaleThreadLocal.remove();
		}
	}

	/**
	 * @param name a GWT locale name ("en_US"; "default" when the client has none)
	 */
	private static Locale toLocale(final String name) {
		// GWT names use underscores and forLanguageTag wants hyphens: "en_US" becomes "en-US";
		// null, empty or "default" give a null locale.
		return name == null || name.isEmpty() || "default".equals(name) ? null : Locale.forLanguageTag(name.replace('_', '-'));
	}
}
