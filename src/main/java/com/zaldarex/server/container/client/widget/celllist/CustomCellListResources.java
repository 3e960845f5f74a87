/*
 * Gives cell lists a style made of GWT's default CellList CSS with customCellListStyle.css added
 * after it.
 */
package com.zaldarex.server.container.client.widget.celllist;

import com.google.gwt.user.cellview.client.CellList;

public interface CustomCellListResources extends CellList.Resources {
    @Source({ CellList.Style.DEFAULT_CSS, "customCellListStyle.css" })
    CellList.Style cellListStyle();
}
