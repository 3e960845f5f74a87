package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.context.CommandContext;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.dispatch.PermissionedActionHandler;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.server.security.PermissionsService;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.server.security.util.password.InvalidPasswordException;
import com.zaldarex.server.container.server.security.util.password.Password;
import com.zaldarex.server.container.server.security.util.password.UnknownAlgorithmException;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;

import net.customware.gwt.dispatch.server.SimpleActionHandler;
import net.customware.gwt.dispatch.shared.Result;

/**
 * Base class for the handlers of the container's actions: each requires the permission it is made with, the one
 * its screen checks on the client, in the action's domain; null for none (any user may run it).
 */
public abstract class BaseHandler<A extends Action<R>, R extends Result> extends SimpleActionHandler<A, R>
		implements PermissionedActionHandler<A, R> {

	/**
	 * Null means the dispatcher checks no permission, as CheckServerSettingsHandler relies on.
	 */
	private final Permission requiredPermission;

	protected BaseHandler(final Permission requiredPermission) {
		this.requiredPermission = requiredPermission;
	}

	@Override
	public Permission getRequiredPermission() {
		return requiredPermission;
	}

	/**
	 * @return what the sender of the action may do in the domain (null: any domain)
	 */
	protected static PermissionsService permissions(final PermissionsServiceFactory permissionsServiceFactory, final Action<?> action,
			final DomainId domainId) {
		// The token comes from the action, so the permissions are the sender's. A null domainId
		// asks what holds in any domain, not in one.
		return permissionsServiceFactory.getPermissionService(new SecurityContext(action.getSecurityToken(), domainId));
	}

	/**
	 * @throws ServerSideException unless the user named is the one the action runs for
	 */
	protected static void checkCurrentUser(final ContextService contextService, final String username) throws ServerSideException {
		final CommandContext commandContext = contextService.getCommandContext();
		// This also rejects a missing command context or user. A null username never matches, and
		// names compare case-sensitively.
		if (commandContext == null || commandContext.getUser() == null || !commandContext.getUser().getName().equals(username)) {
			throw new ServerSideException(NLSResources.getInstance().get("baseHandler_notCurrentUser", username));
		}
	}

	/**
	 * UnknownAlgorithmException is wrapped so that callers only have to handle
	 * ServerSideException.
	 */
	protected static String encrypt(final String password) throws ServerSideException {
		final Password encrypted = new Password();
		encrypted.setPassword(password);
		try {
			return encrypted.getEncryptedPassword();
		} catch (UnknownAlgorithmException e) {
			throw new ServerSideException(e);
		}
	}

	/**
	 * This fails with ServerSideException both for an unknown algorithm and for a string that is
	 * not a valid encrypted password.
	 */
	protected static String decrypt(final String encryptedPassword) throws ServerSideException {
		try {
			return new Password(encryptedPassword).getPassword();
		} catch (UnknownAlgorithmException | InvalidPasswordException e) {
			throw new ServerSideException(e);
		}
	}
}
