package com.zaldarex.server.container.shared.dispatch;

import com.zaldarex.server.container.shared.datamodel.Permission;

/**
 * Represents a module and the permission required to view it.
 *
 * @see DefaultModuleCode
 * @see ContainerModuleCode
 */
public interface ModuleCode {
    /**
     * Both shown implementations return RTCP_VIEW, so changing one alone makes them differ.
     */
    Permission getViewPermission();
}
