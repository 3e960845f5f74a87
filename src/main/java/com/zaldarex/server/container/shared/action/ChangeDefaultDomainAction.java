/*
 * User-initiated request to set a user's default domain, carrying the username and the domain id.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainId;

public class ChangeDefaultDomainAction extends BaseUserAction<ChangeDefaultDomainResult>
{
  private String username;
  private DomainId defaultDomain;

  ChangeDefaultDomainAction()
  {
  }

  public ChangeDefaultDomainAction(final String username, final DomainId defaultDomain)
  {
	this.username = username;
	this.defaultDomain = defaultDomain;
  }

  public String getUsername()
  {
	// Trims on every read, so ' admin ' comes back as 'admin'; a null username throws
	// NullPointerException here.
	return username.trim();
  }

  public DomainId getDefaultDomain()
  {
	return defaultDomain;
  }
}
