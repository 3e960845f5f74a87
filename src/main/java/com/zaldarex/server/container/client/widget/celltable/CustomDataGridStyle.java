/*
 * Cell table style adding alternate and standard cell class names, which RtcpCellTable reads.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.google.gwt.user.cellview.client.CellTable;

public interface CustomDataGridStyle extends CellTable.Style {
    String cellTableAlternateCell();
    
    String cellTableStandardCell();
}
