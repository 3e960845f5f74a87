/*
 * Shared singleton module code for scheduling, whose view permission is SCHEDULING_MODULE_VIEW,
 * reached through INSTANCE.
 */
package com.zaldarex.server.scheduling.shared.dispatch;

import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ModuleCode;

public class SchedulingModuleCode implements ModuleCode {

	public static final SchedulingModuleCode INSTANCE = new SchedulingModuleCode();

	@Override
	public Permission getViewPermission() {
		return Permission.SCHEDULING_MODULE_VIEW;
	}

}
