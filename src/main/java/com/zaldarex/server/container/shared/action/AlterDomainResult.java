/*
 * Reply to a domain alteration holding the domain, an altered flag, failure messages and a flag
 * for database details in use. The public constructor starts with domainAltered false and an empty
 * message list; callers then record the outcome with setDomainAltered or setDomainNotAltered.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainDetails;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class AlterDomainResult implements Result
{
  /**
   * Serialization constructor leaves the message list null, unlike the public one.
   */
  AlterDomainResult()
  {
  }

  public AlterDomainResult(final DomainDetails domain)
  {
	this.domain = domain;
	changeFailureMessages = new ArrayList<String>(0);
  }

  private List<String> changeFailureMessages;

  private boolean databaseDetailsInUse;

  private boolean domainAltered;

  private DomainDetails domain;

  public DomainDetails getDomain()
  {
	return domain;
  }

  public boolean isDomainAltered()
  {
	return domainAltered;
  }

  public void setDomainAltered()
  {
	domainAltered = true;
  }

  /**
   * Replaces the message list rather than appending to it, and clears the altered flag.
   */
  public void setDomainNotAltered(final List<String> messages)
  {
	changeFailureMessages = messages;
	domainAltered = false;
  }

  public List<String> getFailureMessages()
  {
	return changeFailureMessages;
  }
  
public boolean isDatabaseDetailsInUse() {
	return databaseDetailsInUse;
}

public void setDatabaseDetailsInUse(final boolean databaseDetailsInUse) {
	this.databaseDetailsInUse = databaseDetailsInUse;
}
}
