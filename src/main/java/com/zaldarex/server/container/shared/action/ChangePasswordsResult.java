/*
 * Reply carrying a single integer count supplied at construction and read through getCount.
 */
package com.zaldarex.server.container.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class ChangePasswordsResult implements Result
{
  private int count;

  ChangePasswordsResult()
  {
  }

  public ChangePasswordsResult(final int i)
  {
	this.count = i;
  }

  public int getCount()
  {
	return count;
  }
}
