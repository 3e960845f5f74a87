/*
 * Reply telling whether a domain was deleted, together with a list of messages.
 */
package com.zaldarex.server.container.shared.action;

import java.util.ArrayList;
import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class DeleteDomainResult implements Result
{
  private boolean domainDeleted;

  private List<String> messages;

  DeleteDomainResult()
  {
  }

  /**
   * Supplies an empty list, so messages is non-null unless the two-argument form receives null.
   */
  public DeleteDomainResult(final boolean domainDeleted)
  {
	this(domainDeleted, new ArrayList<String>(0));
  }

  public DeleteDomainResult(final boolean domainDeleted, final List<String> messages)
  {
	this.domainDeleted = domainDeleted;
	this.messages = messages;
  }

  public boolean isDomainDeleted()
  {
	return domainDeleted;
  }

  public List<String> getMessages()
  {
	return messages;
  }

}
