/*
 * Editable text column that shows a row's value in a text input and writes each user edit back to
 * that row. After every edit it redraws the owning table, so sibling columns such as the null
 * checkbox show the change.
 */
package com.zaldarex.server.vie.client.widget.configtable;

import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.cell.client.TextInputCell;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.zaldarex.server.vie.client.datamodel.ConfigParameter;

/**
 * A cell and field updater column that changes plain text input
 * 
 */
class ConfigValueColumn extends Column<ConfigRow<? extends ConfigParameter>, String> implements
        FieldUpdater<ConfigRow<? extends ConfigParameter>, String> {

    private final CellTable<ConfigRow<? extends ConfigParameter>> table;

    public ConfigValueColumn(CellTable<ConfigRow<? extends ConfigParameter>> table) {
        super(new TextInputCell());
        this.table = table;
        setFieldUpdater(this);
    }

    @Override
    public String getValue(ConfigRow<? extends ConfigParameter> row) {
        String value = row.getValue();
        // A null value is shown as empty text, so the text box alone cannot tell null from an
        // empty string; the checkbox column shows which one it is.
        if (value == null) {
            return "";
        }
        return value;
    }

    @Override
    public void update(int index, ConfigRow<? extends ConfigParameter> row, String value) {
        row.setValue(value);
        // Redraw the table, to make the other updates consistent
        table.redraw();
    }

}
