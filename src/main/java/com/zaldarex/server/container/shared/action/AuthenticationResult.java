/*
 * Reply to an authentication request bundling whether authentication succeeded, the user, a
 * security token and a session timeout, all set once in the constructor and read through getters.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;

import net.customware.gwt.dispatch.shared.Result;

public class AuthenticationResult implements Result
{
  private boolean authenticated;
  private User user;
  /**
   * Copied from the constructor's sessionTimeout parameter; the code attaches no unit to it.
   */
  private long timeout;
  private SecurityToken token;

  AuthenticationResult()
  {
  }

  public AuthenticationResult(final boolean authenticated, final User user, final SecurityToken token, final long sessionTimeout)
  {
	this.authenticated = authenticated;
	this.user = user;
	this.token = token;
	this.timeout = sessionTimeout;
  }

  public boolean isAuthenticated()
  {
	return authenticated;
  }

  public User getUser()
  {
	return user;
  }

  public SecurityToken getToken()
  {
	return token;
  }

  public long getTimeout()
  {
	return timeout;
  }

}
