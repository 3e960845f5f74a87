/*
 * Abstract base for actions marked as user-initiated, optionally bound to a domain id at
 * construction.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.DomainId;

import net.customware.gwt.dispatch.shared.Result;

public abstract class BaseUserAction<R extends Result> extends BaseAction<R> implements UserInitiatedAction<R>
{
  public BaseUserAction()
  {
  }

  public BaseUserAction(final DomainId domainId)
  {
	// Sets the inherited domainId field; the no-argument constructor leaves it unset.
	this.domainId = domainId;
  }
}
