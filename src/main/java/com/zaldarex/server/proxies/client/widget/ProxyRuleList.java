/*
 * Table of proxy rules whose columns are rebuilt from each matrix passed to setRules: one text
 * column per field, followed by a clear-action column. The action column captures the listener at
 * the moment it is built, so setListener must be called before setRules. A later setListener only
 * takes effect on the next setRules.
 */
package com.zaldarex.server.proxies.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.widget.celltable.CustomCellTableResources;
import com.zaldarex.server.proxies.client.view.IProxiesView;

public class ProxyRuleList extends Composite {

	interface Binder extends UiBinder<Widget, ProxyRuleList> {
	}

	private static final Binder binder = GWT.create(Binder.class);

	private final CustomCellTableResources cellTableResources = Client.getResources()
			.customCellTableResources();

	@UiField(provided = true)
	CellTable<IProxiesView.ProxyRule> table = new CellTable<IProxiesView.ProxyRule>(
			Integer.MAX_VALUE, cellTableResources);

	private ProxyRuleActionListener listener;

	public ProxyRuleList() {
		initWidget(binder.createAndBindUi(this));
	}

	public void setRules(final IProxiesView.ProxyRulesMatrix rules) {
		// Removing columns from the last index down keeps the remaining indices valid; without
		// this loop, columns would pile up on every call.
		for (int i = (table.getColumnCount() - 1); i >= 0; i--) {
			table.removeColumn(i);
		}

		for (final IProxiesView.ProxyRuleField field : rules.getFields()) {
			final ProxyRuleColumn column = new ProxyRuleColumn(field);
			final Header<String> header = column.getHeader();
			table.addColumn(column, header);
		}

		// Added last, so the action column always sits to the right of the field columns.
		table.addColumn(new ProxyRuleActionColumn(listener));
		// Replaces all rows with the matrix's rules.
		table.setRowData(rules.getRules());
	}

	public void setListener(final ProxyRuleActionListener listener) {
		this.listener = listener;
	}

}
