package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;

import net.customware.gwt.dispatch.shared.Result;

/**
 * An action that carries who sends it, from which domain, with which session token and locale. The
 * {@code Dispatcher} of the client fills these in before the action is sent.
 */
public abstract class BaseAction<R extends Result> implements Action<R>
{
	/**
	 * Null on a new action until the client's Dispatcher fills it in.
	 */
	protected User currentUser;
	public DomainId domainId;
	protected SecurityToken securityToken;
	protected String locale;

	@Override
	public User getCurrentUser()
	{
		return currentUser;
	}

	@Override
	public void setCurrentUser(final User user)
	{
		this.currentUser = user;
	}

	@Override
	public DomainId getDomainId()
	{
		return domainId;
	}

	/**
	 * Replaces any domain set before, including one given to a subclass constructor.
	 */
	@Override
	public void setDomainId(final DomainId domainId)
	{
		this.domainId = domainId;
	}

	@Override
	public SecurityToken getSecurityToken()
	{
		return securityToken;
	}

	/**
	 * The token is carried inside every action, so it is sent with each request.
	 */
	@Override
	public void setSecurityToken(final SecurityToken securityToken)
	{
		this.securityToken = securityToken;
	}

	@Override
	public String getLocale()
	{
		return locale;
	}

	@Override
	public void setLocale(final String locale)
	{
		this.locale = locale;
	}
}
