/*
 * Table view of domains built from a UiBinder template. It has one name column, plus a delete icon
 * column only when the session holds the domain-delete permission. A delete click opens a
 * confirmation dialog, and on OK the domain is handed to the presenter; the view sends nothing to
 * the server itself. The presenter injects itself, the selection model and the data provider
 * through the three setters, and until setPresenter runs, a confirmed delete does nothing.
 */
package com.zaldarex.server.container.client.widget.domainlist;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.IdentityColumn;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.google.gwt.view.client.SelectionModel;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.widget.celltable.ClickableCellListener;
import com.zaldarex.server.container.client.widget.celltable.DeleteIconCell;
import com.zaldarex.server.container.shared.datamodel.Permission;

public class DomainListView extends Composite implements IDomainList.IDomainListView {
	
	private IDomainList.IDomainListPresenter presenter;
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);
	
	interface Binder extends UiBinder<Widget, DomainListView> {
	}
	
	private static final Binder binder = GWT.create(Binder.class);
	
	/**
	 * Provided to UiBinder rather than created by it, so the page size and custom resources given
	 * here are used; Integer.MAX_VALUE as page size puts every domain on one page.
	 */
	@UiField(provided = true)
	CellTable<Domain> cellTable = new CellTable<Domain>(Integer.MAX_VALUE, Client.getResources().customCellTableResources());
	
	public DomainListView(IClientSessionContext clientSessionContext) {
		initWidget(binder.createAndBindUi(this));

		Column<Domain, String> nameColumn = new Column<Domain, String>(new TextCell()) {
			@Override
			public String getValue(Domain object) {
				return object.getName();
			}
		};
		cellTable.addColumn(nameColumn);
		// The name column takes the full width, while the delete column below is set to 0%.
		cellTable.setColumnWidth(nameColumn, "100%");
		
		// Without DOMAIN_DELETE the column is never added, so such users see no delete icon at
		// all.
		if (clientSessionContext.hasPermission(Permission.DOMAIN_DELETE)) {
			IdentityColumn<Domain> deleteColumn = new IdentityColumn<>(new DeleteIconCell<>(new ClickableCellListener<Domain>() {
				@Override
				public void onClick(final Domain domain, NativeEvent event) {
					ConfirmDialog confirmDialog = new ConfirmDialog(ghMessages.domainListView_deleteDomain(domain.getName()),
							new ConfirmDialog.ResponseCallback() {
								@Override
								public void ok() {
									// Null until setPresenter runs, so a delete confirmed before
									// then is dropped.
									if (presenter != null) {
										presenter.onDeleteDomainClicked(domain);
									}
								}
								
								@Override
								public void cancel() {
								}
							});
					confirmDialog.center();
				}
				
				@Override
				public boolean isClickable(Domain value) {
					// Every row's icon is clickable; no domain is excluded.
					return true;
				}
			}));
			cellTable.addColumn(deleteColumn);
			cellTable.setColumnWidth(deleteColumn, "0%");
		}
		// Shown by the table whenever the provider supplies no rows.
		cellTable.setEmptyTableWidget(new Label(ghMessages.domainListView_noDomainsFound()));
	}

	@Override
	public void setDataProvider(AbstractDataProvider<Domain> dataProvider) {
		// Registering the table as a display lets the provider push its rows into it.
		dataProvider.addDataDisplay(cellTable);
	}

	@Override
	public void setSelectionModel(SelectionModel<Domain> selectionModel) {
		cellTable.setSelectionModel(selectionModel);
	}

	@Override
	public void setPresenter(IDomainList.IDomainListPresenter presenter) {
		this.presenter = presenter;
	}
}
