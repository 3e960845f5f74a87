/*
 * Reply holding one flag telling whether a user was created; the serialization constructor leaves
 * it false.
 */
package com.zaldarex.server.container.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class CreateUserResult implements Result
{
  private boolean created;

  CreateUserResult()
  {
  }

  public CreateUserResult(final boolean created)
  {
	this.created = created;
  }

  public boolean isCreated()
  {
	return created;
  }
}
