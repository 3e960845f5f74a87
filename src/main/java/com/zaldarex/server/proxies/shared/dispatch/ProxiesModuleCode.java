/*
 * Module code for proxies that requires the RTCP_VIEW permission for viewing, shared through
 * INSTANCE.
 */
package com.zaldarex.server.proxies.shared.dispatch;

import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ModuleCode;

public class ProxiesModuleCode implements ModuleCode {

	public static final ProxiesModuleCode INSTANCE=new ProxiesModuleCode();
	@Override
	public Permission getViewPermission() {
		return Permission.RTCP_VIEW;
	}

}
