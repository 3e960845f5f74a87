/*
 * Supplies a ModuleCode whose view permission is always RTCP_VIEW, shared through the single
 * INSTANCE.
 */
package com.zaldarex.server.container.shared.dispatch;

import com.zaldarex.server.container.shared.datamodel.Permission;

/**
 * See {@link ModuleCode}.
 * <p>
 */
public class ContainerModuleCode implements ModuleCode {
    public static final ModuleCode INSTANCE = new ContainerModuleCode();

    /**
     * Protected so subclasses can still override the permission.
     */
    protected ContainerModuleCode() {
    }

    @Override
    public Permission getViewPermission() {
        return Permission.RTCP_VIEW;
    }
}
