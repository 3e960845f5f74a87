/*
 * Read-only text column that shows each row's parameter key, read through the row's name accessor.
 */
package com.zaldarex.server.vie.client.widget.configtable;

import com.google.gwt.user.cellview.client.TextColumn;
import com.zaldarex.server.vie.client.datamodel.ConfigParameter;

class ConfigNameColumn extends TextColumn<ConfigRow<? extends ConfigParameter>> {

    @Override
    public String getValue(ConfigRow<? extends ConfigParameter> row) {
        return row.getName();
    }

}
