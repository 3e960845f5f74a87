/*
 * Empty reply to a scenario deletion; it declares no fields.
 */
package com.zaldarex.server.vie.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class DeleteScenarioResult implements Result
{
}
