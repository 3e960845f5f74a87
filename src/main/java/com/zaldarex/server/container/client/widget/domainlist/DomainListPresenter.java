/*
 * Presenter for the domain list: it wires a view, a single-selection model and a domain data
 * provider together, deletes domains through the session's dispatcher, and keeps the selection in
 * step with the rows the provider reports. setDataProvider must run before the list is usable,
 * because it is the only place the view gets its presenter, selection model and provider. A
 * confirmed delete from the view sends an asynchronous delete action. On success the provider
 * reloads, and changed drops any selection that is missing from the new rows.
 */
package com.zaldarex.server.container.client.widget.domainlist;

import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.SingleSelectionModel;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.event.ErrorEvent;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.presenter.DomainDataProvider;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.shared.action.DeleteDomainAction;
import com.zaldarex.server.container.shared.action.DeleteDomainResult;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;

import java.util.List;

public class DomainListPresenter implements IDomainList, IDomainList.IDomainListPresenter, DomainDataProvider.ChangeListener {

	private final GHMessages ghMessages;
	private final IDomainList.IDomainListView view;
	private final SingleSelectionModel<Domain> selectionModel;
	private final IClientSessionContext clientSessionContext;
	/**
	 * Not final: it is set only by setDataProvider, so it stays null until then, and the delete
	 * callback checks for that.
	 */
	private DomainDataProvider dataProvider;

	public DomainListPresenter(IClientSessionContext clientSessionContext, GHMessages ghMessages, IDomainList.IDomainListView view, SingleSelectionModel<Domain> selectionModel) {
		this.clientSessionContext = clientSessionContext;
		this.view = view;
		this.selectionModel = selectionModel;
		this.ghMessages = ghMessages;
	}

	/**
	 * Wires the whole widget: the view receives this presenter, the selection model and the
	 * provider, and this presenter subscribes to the provider's row changes.
	 */
	@Override
	public void setDataProvider(DomainDataProvider dataProvider) {
		this.dataProvider = dataProvider;
		dataProvider.addChangeListener(this);
		view.setPresenter(this);
		view.setSelectionModel(selectionModel);
		view.setDataProvider(dataProvider);
	}

	@Override
	public void selectDomain(Domain domain) {
		selectionModel.setSelected(domain, true);
	}
	
	@Override
	public Widget asWidget() {
		return view.asWidget();
	}

	/**
	 * Deletes with the stub warning not ignored (false); if the server refuses, its messages are
	 * shown through an ErrorEvent.
	 */
	@Override
	public void onDeleteDomainClicked(Domain domain) {
		deleteDomain(domain, false);
	}

	@Override
	public SingleSelectionModel<Domain> getSelectionModel() {
		return selectionModel;
	}

	/**
	 * Sends the domain's id and name, the ignore-stub flag and the current count of Client's
	 * available domains; the callback runs later, once the server answers.
	 */
	private void deleteDomain(final Domain domain, boolean ignoreStubWarning) {
		clientSessionContext.getDispatcher().execute(new DeleteDomainAction(new DomainDetails(domain.getId(), domain.getName()), ignoreStubWarning, Client.getAvailableDomains().size()),
				new DefaultAsyncCallback<DeleteDomainResult>() {
					@Override
					public void onSuccess(DeleteDomainResult result) {
						if (result.isDomainDeleted()) {
							if (dataProvider != null) {
								dataProvider.loadDomains();
							}
							// Also removes the domain from the client-wide list, so the next
							// delete sends a count one lower.
							Client.removeDomain(domain.getId());
						} else {
							// A refused delete is reported on the session event bus, carrying a
							// message built from the domain name plus the server's own messages.
							clientSessionContext.getEventBus().fireEvent(new ErrorEvent(ghMessages.domainListPresenter_deleteDomainFailed(domain.getName()), result.getMessages()));
						}
					}
				});
	}

	@Override
	public void setVisible(boolean visible) {
		asWidget().setVisible(visible);
	}

	/**
	 * Receives the provider's new rows and relies on Domain equality for contains. For example, if
	 * A is selected and a reload returns only B, A is deselected, so no stale selection remains.
	 */
	@Override
	public void changed(List<Domain> newRows) {
		// if we have a current selected domain, make sure it's still there
		Domain selectedObject = selectionModel.getSelectedObject();
		if (selectedObject != null && !newRows.contains(selectedObject)) {
			selectionModel.setSelected(selectedObject, false);
		}
	}
}
