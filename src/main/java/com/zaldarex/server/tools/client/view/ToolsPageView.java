/*
 * Renders the tools page as a UiBinder-built composite holding a data grid of tools, with name,
 * version and description columns plus an empty spacer column. Rows arrive once a data provider is
 * attached to the grid. The name column turns each row into a link made of the stored base URL
 * followed by the tool id, so the base URL has to be set before rows render.
 */
package com.zaldarex.server.tools.client.view;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.SafeHtmlCell;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.safehtml.shared.UriUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.HtmlTemplates;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.client.widget.RtcpColumn;
import com.zaldarex.server.container.client.widget.celltable.RtcpDataGrid;
import com.zaldarex.server.tools.client.nls.GHMessages;
import com.zaldarex.server.tools.shared.datamodel.ToolDetails;

public class ToolsPageView extends Composite implements IToolsPageView {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    private static final HtmlTemplates htmlTemplates = GWT
            .create(HtmlTemplates.class);

    interface Binder extends UiBinder<Widget, ToolsPageView> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    /**
     * With provided = true, UiBinder uses this instance instead of creating its own. The field
     * initializer runs before the constructor body, so the grid already exists when
     * createAndBindUi runs.
     */
    @UiField(provided = true)
    RtcpDataGrid<ToolDetails> toolsTable = new RtcpDataGrid<ToolDetails>();

    private String toolsBaseUrl;

    public ToolsPageView() {

        initWidget(binder.createAndBindUi(this));

        toolsTable.addColumn(new RtcpColumn<ToolDetails, SafeHtml>(
                new SafeHtmlCell(), RtcpColumn.ColumnWidth.MEDIUM) {
            public SafeHtml getHeader() {
                return SafeHtmlUtils.fromString(ghMessages
                        .toolsPageView_name());
            }

            @Override
            public SafeHtml getValue(ToolDetails tool) {

                // The URL is a plain concatenation with no separator. For example, base "/tools/"
                // and id "hammer" give "/tools/hammer", so any slash must already end the base
                // URL.
                SafeUri href = UriUtils.fromTrustedString(toolsBaseUrl
                        + tool.id.id);

                return htmlTemplates.a(href, tool.name);
            }
        });

        toolsTable.addColumn(new RtcpColumn<ToolDetails, String>(
                new TextCell(), RtcpColumn.ColumnWidth.MEDIUM) {

            public SafeHtml getHeader() {
                return SafeHtmlUtils.fromString(ghMessages
                        .toolsPageView_version());
            }

            @Override
            public String getValue(ToolDetails tool) {
                return tool.version;
            }
        });

        toolsTable.addColumn(new RtcpColumn<ToolDetails, String>(
                new TextCell(), RtcpColumn.ColumnWidth.WIDE) {

            public SafeHtml getHeader() {
                return SafeHtmlUtils.fromString(ghMessages
                        .toolsPageView_description());
            }

            @Override
            public String getValue(ToolDetails tool) {
                return tool.description;
            }
        });

        // empty column that reserves room for the vertical scroll bar
        toolsTable.addColumn(new RtcpColumn<ToolDetails, String>(
                new TextCell(), RtcpColumn.ColumnWidth.VERTICAL_SCROLL_BAR) {

            public SafeHtml getHeader() {
                return SafeHtmlUtils.fromString("");
            }

            @Override
            public String getValue(ToolDetails tool) {
                // This column is always blank and only takes up width.
                return "";
            }
        });
    }

    @Override
    public void setPresenter(Presenter presenter) {
    }

    @Override
    public void setDataProvider(AbstractDataProvider<ToolDetails> dataProvider) {
        // Registering the grid as a display lets the provider push its current list, and any later
        // replacement, into the table.
        dataProvider.addDataDisplay(toolsTable);
    }

    @Override
    public Hideable showProgressDialog() {

        // Centring the dialog shows it right away, so it is visible when this method returns. The
        // caller closes it through the returned Hideable.
        final ProgressDialog dialog = new ProgressDialog();

        dialog.center();

        return dialog;
    }

    @Override
    public void setToolsBaseUrl(String toolsBaseUrl) {
        // The URL is only stored here. Rows that have already rendered keep the links they were
        // built with until they render again.
        this.toolsBaseUrl = toolsBaseUrl;
    }
}
