/*
 * Data grid style adding alternate and standard cell class names; returned by
 * CustomDataGridResources.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.user.cellview.client.DataGrid;

public interface CustomCellTableStyle extends DataGrid.Style {
    String dataGridAlternateCell();
    
    String dataGridStandardCell();
}
