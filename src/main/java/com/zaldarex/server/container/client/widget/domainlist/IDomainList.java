/*
 * Contract for the domain list widget. The outer interface is what other code uses, while the two
 * nested interfaces split the presenter and view roles, so each side reaches the other only
 * through them.
 */
package com.zaldarex.server.container.client.widget.domainlist;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.google.gwt.view.client.SelectionModel;
import com.zaldarex.server.container.client.SingleSelectionModel;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.presenter.DomainDataProvider;

public interface IDomainList extends IsWidget {
	
	// implemented by the presenter, called by the view
	public interface IDomainListPresenter {
		void onDeleteDomainClicked(Domain domain);
	}
	
	// implemented by the view, called by the presenter
	public interface IDomainListView extends IsWidget {
		public void setSelectionModel(SelectionModel<Domain> selectionModel);
		public void setDataProvider(AbstractDataProvider<Domain> dataProvider);
		public void setPresenter(IDomainListPresenter presenter);
	}
	
	/**
	 * Must be called before the list shows domains; the presenter implementation wires its view
	 * here.
	 */
	void setDataProvider(DomainDataProvider dataProvider);

	void selectDomain(Domain domain);

	SingleSelectionModel<Domain> getSelectionModel();

	void setVisible(boolean visible);

}
