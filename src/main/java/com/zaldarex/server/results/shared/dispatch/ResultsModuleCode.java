/*
 * Results module's ModuleCode, whose only behavior is reporting RESULTS_MODULE_VIEW as the
 * permission needed to view the module.
 */
package com.zaldarex.server.results.shared.dispatch;

import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ModuleCode;

public class ResultsModuleCode implements ModuleCode {
	
    public static final ResultsModuleCode INSTANCE = new ResultsModuleCode();

	/**
	 * Protected, so only subclasses and same-package code can create instances besides INSTANCE.
	 */
	protected ResultsModuleCode() {
	}

	@Override
	public Permission getViewPermission() {
		return Permission.RESULTS_MODULE_VIEW;
	}

}
