/*
 * Default ModuleCode returning RTCP_VIEW as its view permission; INSTANCE is typed as the class
 * itself, not the interface.
 */
package com.zaldarex.server.container.shared.dispatch;

import com.zaldarex.server.container.shared.datamodel.Permission;

/**
 * See {@link ModuleCode}.
 */
public class DefaultModuleCode implements ModuleCode {
    public static final DefaultModuleCode INSTANCE = new DefaultModuleCode();

    protected DefaultModuleCode() {
    }

    @Override
    public Permission getViewPermission() {
        return Permission.RTCP_VIEW;
    }
}
