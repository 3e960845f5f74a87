/*
 * Empty response to a project deletion; it carries no data.
 */
package com.zaldarex.server.vie.shared.action;

import net.customware.gwt.dispatch.shared.Result;

@SuppressWarnings("serial")
public class DeleteProjectResult implements Result
{
}
