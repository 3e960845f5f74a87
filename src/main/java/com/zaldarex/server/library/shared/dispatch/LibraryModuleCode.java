/*
 * The library module's ModuleCode singleton, which reports LIBRARY_VIEW as the permission needed
 * to view the module.
 */
package com.zaldarex.server.library.shared.dispatch;

import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ModuleCode;

public class LibraryModuleCode implements ModuleCode {

	public static final ModuleCode INSTANCE = new LibraryModuleCode();

	@Override
	public Permission getViewPermission() {
		return Permission.LIBRARY_VIEW;
	}

}
