package com.zaldarex.server.container.server.context;

import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;

/**
 * Who the command being served runs for: the user and the security token they came with (null when none).
 */
public class CommandContext {

	/**
	 * May be null; the audit log then uses the default user.
	 */
	private final User user;
	private final SecurityToken securityToken;

	public CommandContext(final User user, final SecurityToken securityToken) {
		this.user = user;
		this.securityToken = securityToken;
	}

	public User getUser() {
		return user;
	}

	public SecurityToken getSecurityToken() {
		return securityToken;
	}
}
