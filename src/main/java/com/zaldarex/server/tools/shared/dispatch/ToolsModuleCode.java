/*
 * Names the tools module to the dispatch layer through one shared instance that requires RTCP_VIEW
 * permission to view it.
 */
package com.zaldarex.server.tools.shared.dispatch;

import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ModuleCode;

public class ToolsModuleCode implements ModuleCode {
    public static final ToolsModuleCode INSTANCE = new ToolsModuleCode();

    @Override
    public Permission getViewPermission() {
        return Permission.RTCP_VIEW;
    }
}
