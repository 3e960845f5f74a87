/*
 * Extends the dispatch library's action contract so every request also carries a security context,
 * plus a current user and a locale that are set after construction through setters.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.security.HasSecurityContext;

import net.customware.gwt.dispatch.shared.Result;

public interface Action<R extends Result> extends net.customware.gwt.dispatch.shared.Action<R>, HasSecurityContext
{
	public void setCurrentUser(User user);

	public User getCurrentUser();

	public void setLocale(String locale);

	public String getLocale();
}
