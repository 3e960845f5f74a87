/*
 * Cell table that shows configuration rows in three columns: parameter name, editable value and a
 * null checkbox. The value and checkbox columns are given this table so that each edit can redraw
 * every row. Styling comes from the client's shared resources bundle when there is one.
 */
package com.zaldarex.server.vie.client.widget.configtable;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.cellview.client.CellTable;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.widget.celltable.CustomCellTableResources;
import com.zaldarex.server.vie.client.datamodel.ConfigParameter;
import com.zaldarex.server.vie.client.nls.GHMessages;

/**
 * Table for editing a given list of configuration parameters
 * 
 */
public final class ConfigurationTable extends CellTable<ConfigRow<? extends ConfigParameter>> {

    public ConfigurationTable() {
        // Uses the localized default header for the name column.
        this(ghMessages.configurationTable_name());
    }

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    public ConfigurationTable(String nameColumnHeader) {
        // A page size of Integer.MAX_VALUE keeps every row on a single page, so no pager is
        // needed.
        super(Integer.MAX_VALUE, getCustomResources());
        ConfigNameColumn nameColumn = new ConfigNameColumn();
        ConfigValueColumn valueColumn = new ConfigValueColumn(this);
        ConfigValueNullCheckBoxColumn valueNullCheckBoxColumn = new ConfigValueNullCheckBoxColumn(this);
        this.addColumn(nameColumn, nameColumnHeader);
        this.addColumn(valueColumn, ghMessages.configurationTable_value());
        this.addColumn(valueNullCheckBoxColumn, ghMessages.configurationTable_null());
        setColumnWidth(nameColumn, "50%");
        setColumnWidth(valueColumn, "50%");
        // The name and value columns split the width evenly, and the checkbox column is given a
        // zero-percent share.
        setColumnWidth(valueNullCheckBoxColumn, "0%");
    }

    private static Resources getCustomResources() {
        // When the client has no resources bundle, the cell table resources are created directly
        // through GWT.create instead.
        if (Client.getResources() == null) {
            return GWT.create(CustomCellTableResources.class);
        }
        return Client.getResources().customCellTableResources();
    }

}
