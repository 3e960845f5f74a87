/*
 * Cell table resources layering customCellTableStyle.css over the default CSS, exposed as
 * CustomDataGridStyle.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.user.cellview.client.CellTable;

public interface CustomCellTableResources extends CellTable.Resources {
	@Source({ CellTable.Style.DEFAULT_CSS, "customCellTableStyle.css" })
	CustomDataGridStyle cellTableStyle();
}
