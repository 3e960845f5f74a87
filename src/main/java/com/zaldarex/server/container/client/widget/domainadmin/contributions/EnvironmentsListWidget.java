/*
 * Shows a domain's environments as a single-column table of names, with a label in place of rows
 * when there are none or the list is unknown. The column is set up in the constructor, and
 * setDomain supplies rows and the empty-table label for each domain.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.datamodel.Environment;
import com.zaldarex.server.container.client.nls.GHMessages;

import java.util.List;

public class EnvironmentsListWidget extends Composite {

    interface Binder extends UiBinder<Widget, EnvironmentsListWidget> {
    }

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    private static final Binder binder = GWT.create(Binder.class);

    /**
     * provided = true makes the binder use this instance instead of creating one. A page size of
     * Integer.MAX_VALUE puts every environment on a single page.
     */
    @UiField(provided = true)
    CellTable<Environment> environments = new CellTable<Environment>(Integer.MAX_VALUE,
            Client.getResources().customCellTableResources());

    public EnvironmentsListWidget() {

        // Each row's only cell shows the environment name as plain text.
        Column<Environment, String> column = new Column<Environment, String>(new TextCell()) {
            @Override
            public String getValue(Environment environment) {
                return environment.getName();
            }
        };
        environments.addColumn(column, ghMessages.environmentsListWidget_environmentName());
        initWidget(binder.createAndBindUi(this));
    }

    public void setDomain(Domain domain) {
        List<Environment> environmentsList = domain.getEnvironments();
        // A null list shows the unknown label and leaves the row data as it was, so rows from an
        // earlier domain remain. A non-null empty list shows the no-environments label instead.
        if (environmentsList == null) {
            environments.setEmptyTableWidget(new Label(ghMessages.environmentsListWidget_unknown()));
        } else {
            environments.setEmptyTableWidget(new Label(ghMessages.environmentsListWidget_noEnvironments()));
            environments.setRowData(environmentsList);
        }
    }
}
