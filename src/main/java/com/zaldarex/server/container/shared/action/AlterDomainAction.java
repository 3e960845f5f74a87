/*
 * User-initiated request that carries one DomainDetails to be altered, answered by
 * AlterDomainResult.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainDetails;

public class AlterDomainAction extends BaseUserAction<AlterDomainResult>
{
  private DomainDetails domain;

  /**
   * No-argument constructor for GWT serialization.
   */
  AlterDomainAction()
  {
  }

  public AlterDomainAction(final DomainDetails domain)
  {
	this.domain = domain;
  }

  public DomainDetails getDomain()
  {
	return domain;
  }
}
