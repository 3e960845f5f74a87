/*
 * Checkbox column that shows whether a row's value is null. Ticking the box sets the value to
 * null, and clearing it sets an empty string. The shared table is then redrawn so the text column
 * shows the new value.
 */
package com.zaldarex.server.vie.client.widget.configtable;

import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.zaldarex.server.vie.client.datamodel.ConfigParameter;

class ConfigValueNullCheckBoxColumn extends Column<ConfigRow<? extends ConfigParameter>, Boolean>
        implements FieldUpdater<ConfigRow<? extends ConfigParameter>, Boolean> {

    private final CellTable<ConfigRow<? extends ConfigParameter>> table;

    ConfigValueNullCheckBoxColumn(CellTable<ConfigRow<? extends ConfigParameter>> table) {
        super(new CheckboxCell());
        this.table = table;
        setFieldUpdater(this);
    }

    @Override
    public Boolean getValue(ConfigRow<? extends ConfigParameter> row) {
        return row.getValue() == null;
    }

    @Override
    public void update(int index, ConfigRow<? extends ConfigParameter> row, Boolean value) {
        // The Boolean is unboxed to choose the branch. Clearing the box does not bring back
        // earlier text; it always leaves an empty string.
        if (value) {
            row.setValue(null);
        } else {
            row.setValue("");
        }
        // Redraw the table, to make the other updates consistent
        table.redraw();
    }

}
