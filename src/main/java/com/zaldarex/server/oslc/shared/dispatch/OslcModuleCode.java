/*
 * Supplies the module-code contract for the OSLC module, gating view access on one fixed
 * permission.
 */
package com.zaldarex.server.oslc.shared.dispatch;

import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ModuleCode;

public class OslcModuleCode implements ModuleCode {
  /**
   * Holds no state, so one shared instance serves every caller.
   */
  public static final OslcModuleCode INSTANCE = new OslcModuleCode();

  @Override
  public Permission getViewPermission() {
    return Permission.OSLC_MODULE_VIEW;
  }

}
