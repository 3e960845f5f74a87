/*
 * Module code whose view permission is VIE_MODULE_VIEW, shared through one static instance.
 */
package com.zaldarex.server.vie.shared.dispatch;

import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ModuleCode;

public class VieModuleCode implements ModuleCode {
  public static final String VIE_FRAGMENT = "vie2";

  public static final VieModuleCode INSTANCE = new VieModuleCode();

  /**
   * Protected, so callers use INSTANCE while subclasses remain possible.
   */
  protected VieModuleCode() {

  }

  @Override
  public Permission getViewPermission() {
    return Permission.VIE_MODULE_VIEW;
  }

}
