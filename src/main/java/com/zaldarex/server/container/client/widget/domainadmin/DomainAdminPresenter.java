/*
 * Drives the domain administration screen. loadDomains connects to the view's domain selection and
 * loads domains that require DOMAIN_ADMIN. It then rebuilds the contribution list from the
 * standard ones and fires a DomainAdministrationEvent carrying this presenter, so handlers can add
 * more contributions through add. Selecting a domain fetches that domain's permissions and hands
 * the domain and permissions to each contribution. Visibility listeners are stored and attached
 * both to existing contributions and to ones added later.
 */
package com.zaldarex.server.container.client.widget.domainadmin;

import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.SingleSelectionModel;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.event.DomainAdministrationContribution;
import com.zaldarex.server.container.client.event.DomainAdministrationEvent;
import com.zaldarex.server.container.client.event.DomainAdministrationExtensionPoint;
import com.zaldarex.server.container.client.event.ReloadDomainsEvent;
import com.zaldarex.server.container.client.event.VisibilityListener;
import com.zaldarex.server.container.client.presenter.DomainDataProvider;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.shared.action.CreateDomainAction;
import com.zaldarex.server.container.shared.action.CreateDomainResult;
import com.zaldarex.server.container.shared.action.GetDomainPermissionsAction;
import com.zaldarex.server.container.shared.action.GetDomainPermissionsResult;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DomainAdminPresenter implements IDomainAdmin, IDomainAdmin.IDomainAdminPresenter,
		SelectionChangeEvent.Handler, DomainAdministrationExtensionPoint {

	private final IDomainAdminView view;
	private final DomainDataProvider dataProvider;
	private final IClientSessionContext clientSessionContext;
	private final IViewContext viewContext;
	/**
	 * Only assigned in loadDomains; onSelectionChange reads it, so loadDomains must run before any
	 * selection event.
	 */
	private SingleSelectionModel<Domain> selectionModel;
	/**
	 * Emptied and refilled with standardContributions on every loadDomains, plus whatever event
	 * handlers add.
	 */
	private final List<DomainAdministrationContribution> contributions = new LinkedList<DomainAdministrationContribution>();
	private final List<DomainAdministrationContribution> standardContributions;
	/**
	 * Kept so add can attach every known listener to contributions that arrive later.
	 */
	private final Set<VisibilityListener> listeners = new HashSet<VisibilityListener>();

	public DomainAdminPresenter(IDomainAdminView domainAdminPanelView,
			IClientSessionContext clientSessionContext,
			IViewContext viewContext, DomainDataProvider dataProvider,
			DomainAdministrationContribution... standardContributions) {
		this.view = domainAdminPanelView;
		this.clientSessionContext = clientSessionContext;
		this.viewContext = viewContext;
		this.dataProvider = dataProvider;

		// A fixed-size list backed by the varargs array.
		this.standardContributions = Arrays.asList(standardContributions);
	}

	@Override
	public void loadDomains() {
		selectionModel = view
				.getDomainSelectionModel();
		selectionModel.addSelectionChangeHandler(this);

		dataProvider
				.setRequiredPermission(Permission.DOMAIN_ADMIN);
		dataProvider.loadDomains();

		updateNewDomainFormEnabledSetting();

		// Cleared first so a repeated loadDomains does not keep the previous set of standard
		// contributions.
		contributions.clear();
		for (DomainAdministrationContribution contribution : standardContributions) {
			add(contribution);
		}

		// Fired after the standard contributions are in place and before setPresenter. The view
		// reads getContributions in setPresenter, so it sees contributions added by handlers of
		// this event.
		clientSessionContext.getEventBus().fireEvent(
				new DomainAdministrationEvent(this));
		view.setPresenter(this);
	}

	private void updateNewDomainFormEnabledSetting() {
		boolean canCreateDomain = clientSessionContext
				.hasPermission(Permission.DOMAIN_CREATE);
		view.setNewDomainFormEnabled(canCreateDomain);
	}

	@Override
	public void onRequestCreateNewDomain() {
		// The form stays disabled and the loading label stays visible until one of the callbacks
		// runs.
		view.setNewDomainFormEnabled(false);
		view.setNewDomainLoadingVisible(true);
		final String domainName = view.getNewDomainTextboxValue();
		clientSessionContext.getDispatcher().execute(
				new CreateDomainAction(domainName),
				new DefaultAsyncCallback<CreateDomainResult>() {

					@Override
					public void onSuccess(CreateDomainResult result) {
						view.setNewDomainLoadingVisible(false);
						if (result.isSuccess()) {
							view.setNewDomainTextboxValue("");
							dataProvider.loadDomains();
							// Builds a client Domain from the result with an empty list and
							// selects it in the view, right after a reload is requested.
							Domain domain = dataProvider.createDomain(
									result.getDomain(),
									Collections.emptyList());
							view.selectDomain(domain);
							clientSessionContext.getEventBus().fireEvent(
									new ReloadDomainsEvent());
						} else {
							view.setNewDomainErrors(result.getFailureMessages());
						}
						// Called on both the success and error branches. The form is re-enabled
						// only when the session still has DOMAIN_CREATE, not simply set back to
						// enabled.
						updateNewDomainFormEnabledSetting();
					}

					@Override
					public void onFailure(Throwable caught) {
						// Restores the form and loading state before handing the failure to the
						// inherited handling.
						view.setNewDomainLoadingVisible(false);
						updateNewDomainFormEnabledSetting();
						super.onFailure(caught);
					}

				});
	}

	@Override
	public void onSelectionChange(SelectionChangeEvent notUsed) {
		// A null selection means nothing is selected, which skips the request and hides the
		// contributions.
		final boolean domainIsSelected = selectionModel.getSelectedObject() != null;
		if (domainIsSelected) {
			final Domain selectedDomain = selectionModel.getSelectedObject();
			final Hideable progressDialog = viewContext.showProgressDialog();
			clientSessionContext
					.getDispatcher()
					.execute(
							new GetDomainPermissionsAction(selectedDomain
									.getLogicalIdentifier()),
							new DefaultAsyncCallback<GetDomainPermissionsResult>() {
								@Override
								public void onSuccess(
										GetDomainPermissionsResult result) {
									// Each contribution receives the same selected domain and
									// permissions. The progress dialog closes only after all of
									// them are updated.
									for (DomainAdministrationContribution contribution : contributions) {
										contribution.setDomain(selectedDomain,
												result.permissions);
									}
									progressDialog.hide();
								}

								@Override
								public void onFailure(Throwable caught) {
									// When loading permissions fails, the contributions shown at
									// the end of onSelectionChange are hidden again.
									view.showContributions(false);
									progressDialog.hide();
									super.onFailure(caught);
								}

							});
		}
		// Runs right away, before the permission request completes, so contributions appear while
		// permissions are still loading.
		view.showContributions(domainIsSelected);
	}

	@Override
	public void add(DomainAdministrationContribution contribution) {
		// A new contribution also gets every listener registered so far, so add and
		// addContributionVisibilityListener work in either order.
		contributions.add(contribution);

		for (VisibilityListener visibilityListener : listeners) {
			contribution.addVisibilityListener(visibilityListener);
		}
	}

	/**
	 * Returns the contributions associated with the domain, sorted by name.
	 *
	 * @return sorted copy of the contributions
	 */
	@Override
	public List<DomainAdministrationContribution> getContributions() {
		// Returns a name-sorted copy, leaving the stored order untouched. The comparison is
		// case-sensitive String.compareTo, so "Access" sorts before "Users" and "Zeta" before
		// "alpha".
		List<DomainAdministrationContribution> list = new ArrayList<DomainAdministrationContribution>(
				contributions);
		Collections.sort(list, new Comparator<DomainAdministrationContribution>() {

			@Override
			public int compare(DomainAdministrationContribution o1,
					DomainAdministrationContribution o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		return list;
	}

	@Override
	public DomainDataProvider getDomainDataProvider() {
		return dataProvider;
	}

	@Override
	public Widget asWidget() {
		return view.asWidget();
	}

	@Override
	public void addContributionVisibilityListener(
			VisibilityListener visibilityListener) {
		listeners.add(visibilityListener);
		// Attaches the listener to current contributions. The set makes later calls to add attach
		// it too.
		for (DomainAdministrationContribution contribution : contributions) {
			contribution.addVisibilityListener(visibilityListener);
		}
	}

	@Override
	public void refreshDomains() {
		// Only reloads the data provider; the contribution list and the selection are left as they
		// are.
		dataProvider.loadDomains();
	}
}
