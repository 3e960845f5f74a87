/*
 * Reply carrying a single count, which stays zero when built through the serialization
 * constructor.
 */
package com.zaldarex.server.container.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class DeleteUsersResult implements Result
{
  int count = 0;

  DeleteUsersResult()
  {
  }

  public DeleteUsersResult(final int count)
  {
	this.count = count;
  }

  public int getCount()
  {
	return count;
  }

}
