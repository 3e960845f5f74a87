/*
 * Parameterless request answered by a GetScheduledTestsResult listing the scheduled tests.
 */
package com.zaldarex.server.scheduling.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;

public class GetScheduledTestsAction extends BaseAction<GetScheduledTestsResult> {

}
