/*
 * User-initiated request to delete one domain, carrying the domain, an ignoreStubWarning flag and
 * a domain count. Only the domain can be replaced after construction; the flag and count stay
 * fixed.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainDetails;

public class DeleteDomainAction extends BaseUserAction<DeleteDomainResult>
{
  private DomainDetails domain;
  private boolean ignoreStubWarning;
  private int domainCount;

  /**
   * No-argument constructor for GWT serialization.
   */
  DeleteDomainAction()
  {
  }

  public DeleteDomainAction(final DomainDetails domain, final boolean ignoreStubWarning, final int domainCount)
  {
	this.domain = domain;
	this.ignoreStubWarning = ignoreStubWarning;
	this.domainCount = domainCount;
  }

  public DomainDetails getDomain()
  {
	return this.domain;
  }

  public void setDomain(final DomainDetails domain)
  {
	this.domain = domain;
  }

  public boolean getIgnoreStubWarning()
  {
	return ignoreStubWarning;
  }

  public int getDomainCount()
  {
	return domainCount;
  }
}
