/*
 * Data grid resources layering customDataGridStyle.css over the default CSS, exposed as
 * CustomCellTableStyle.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.user.cellview.client.DataGrid;

public interface CustomDataGridResources extends DataGrid.Resources {
    @Source({ DataGrid.Style.DEFAULT_CSS, "customDataGridStyle.css" })
    CustomCellTableStyle dataGridStyle();
}
