package com.zaldarex.server.container.shared.action;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Empty result; the reply carries no fields back to the caller.
 */
public class ChangeDefaultDomainResult implements Result
{
}
