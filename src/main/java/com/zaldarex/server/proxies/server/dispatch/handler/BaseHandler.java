/*
 * Shared base for the proxies dispatch handlers: it ties each handler into the dispatch
 * framework's simple action handler, and every subclass requires the proxies module's view
 * permission unless it overrides getRequiredPermission.
 */
package com.zaldarex.server.proxies.server.dispatch.handler;

import com.zaldarex.server.container.server.dispatch.PermissionedActionHandler;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.proxies.shared.dispatch.ProxiesModuleCode;

import net.customware.gwt.dispatch.server.SimpleActionHandler;
import net.customware.gwt.dispatch.shared.Result;

public abstract class BaseHandler<A extends Action<R>, R extends Result> 
  extends SimpleActionHandler<A, R>
  implements PermissionedActionHandler<A, R> {

  @Override
  public Permission getRequiredPermission() {
    return ProxiesModuleCode.INSTANCE.getViewPermission();
  }
  
}
