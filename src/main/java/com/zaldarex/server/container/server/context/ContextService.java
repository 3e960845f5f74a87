package com.zaldarex.server.container.server.context;

import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;

/**
 * Holds, per thread, the context of the request being served. The dispatch and the REST filter set it up before
 * the request is handled and clear it afterwards; code that acts on its own (jobs, brokers) sets up its own user.
 */
public class ContextService {

	/**
	 * Values are per thread and stay on a pooled thread until removed. Each setUp must therefore
	 * be followed by clear.
	 */
	private final ThreadLocal<CommandContext> commandContext = new ThreadLocal<CommandContext>();
	private final ThreadLocal<RestContext> restContext = new ThreadLocal<RestContext>();

	public void setUpCommandContext(final User user, final SecurityToken securityToken) {
		commandContext.set(new CommandContext(user, securityToken));
	}

	/**
	 * @return the command context of this thread, or null when none was set up
	 */
	public CommandContext getCommandContext() {
		return commandContext.get();
	}

	public void setUpRestContext(final String clientVersion) {
		restContext.set(new RestContext(clientVersion));
	}

	/**
	 * @return the REST context of this thread, or null outside a REST request
	 */
	public RestContext getRestContext() {
		return restContext.get();
	}

	/**
	 * Removes both contexts of this thread.
	 */
	public void clear() {
		commandContext.remove();
		restContext.remove();
	}
}
