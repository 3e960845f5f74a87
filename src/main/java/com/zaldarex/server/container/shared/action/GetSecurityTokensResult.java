/*
 * Returns security token records along with users; each record names its owner only by UserId, and
 * the users travel beside them in their own collection.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Collection;

import net.customware.gwt.dispatch.shared.Result;

public class GetSecurityTokensResult implements Result
{
	public Collection<User> users;
	public Collection<AuthenticationRecord> records;

	GetSecurityTokensResult()
	{
	}

	public GetSecurityTokensResult(final Collection<User> users, final Collection<AuthenticationRecord> records)
	{
		this.users = users;
		this.records = records;
	}
}
