/*
 * Dispatch action with no fields of its own, typed to return GetToolsResult.
 */
package com.zaldarex.server.tools.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;

public class GetToolsAction extends BaseAction<GetToolsResult> {
}
