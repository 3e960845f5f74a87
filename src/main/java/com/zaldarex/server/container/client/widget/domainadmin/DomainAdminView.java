/*
 * A UiBinder composite showing a domain list, a list of the names of contributions that report
 * themselves visible, and a deck panel with the widget of the selected contribution. The domain
 * list comes from outside and gets its data provider from the presenter. Selecting a contribution
 * is what decides which widget the deck shows. setPresenter must run before anything that uses the
 * presenter. After that, visibility changes refilter the contribution list, and refresh requests
 * from the event bus reload domains through the presenter.
 */
package com.zaldarex.server.container.client.widget.domainadmin;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DeckLayoutPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.GwtSingleSelectionModelAdapter;
import com.zaldarex.server.container.client.SingleSelectionModel;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.event.DomainAdministrationContribution;
import com.zaldarex.server.container.client.event.ErrorEvent;
import com.zaldarex.server.container.client.event.RefreshEnvironmentsRequest;
import com.zaldarex.server.container.client.event.RefreshEnvironmentsRequestHandler;
import com.zaldarex.server.container.client.event.VisibilityListener;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.widget.domainlist.IDomainList;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;

import java.util.ArrayList;
import java.util.List;

public class DomainAdminView extends ResizeComposite implements IDomainAdmin.IDomainAdminView,
		SelectionChangeEvent.Handler, VisibilityListener, RefreshEnvironmentsRequestHandler {

	private static final GHMessages ghMessages = GWT.create(GHMessages.class);

	static interface Binder extends UiBinder<Widget, DomainAdminView> {
	}

	private static final Binder binder = GWT.create(Binder.class);

	@UiField Panel newDomainPanel;
	@UiField TextBox newDomainBox;
	@UiField Button newDomainButton;
	@UiField InlineLabel newDomainLoadingLabel;

	/**
	 * Both provided fields must be assigned before createAndBindUi runs, which the constructor
	 * does.
	 */
	@UiField(provided = true) IDomainList domainList;
	@UiField(provided = true) CellList<DomainAdministrationContribution> contributionList;
	@UiField DeckLayoutPanel contributionPanel;

	private IDomainAdmin.IDomainAdminPresenter presenter;
	private final IClientSessionContext clientSessionContext;
	private final IViewContext viewContext;
	private final SingleSelectionModel<DomainAdministrationContribution> contributionSelectionModel;

	public DomainAdminView(final IDomainList domainListWidget,
			final IClientSessionContext clientSessionContext,
			final IViewContext viewContext) {
		domainList = domainListWidget;
		this.clientSessionContext = clientSessionContext;
		this.viewContext = viewContext;

		contributionList = new CellList<DomainAdministrationContribution>(
				new ContributorNameCell(), Client.getResources()
				.customCellListResources());
		initWidget(binder.createAndBindUi(this));

		// Created after initWidget and wrapped in the project's SingleSelectionModel interface.
		// Its changes drive onSelectionChange in this view.
		contributionSelectionModel = new GwtSingleSelectionModelAdapter<DomainAdministrationContribution>(
				new com.google.gwt.view.client.SingleSelectionModel<DomainAdministrationContribution>());
		contributionList.setSelectionModel(contributionSelectionModel);
		contributionSelectionModel.addSelectionChangeHandler(this);

		clientSessionContext.getEventBus().addHandler(RefreshEnvironmentsRequest.TYPE, this);

		// Hides the whole creation panel for sessions without DOMAIN_CREATE; the presenter
		// separately enables or disables its controls.
		if (!clientSessionContext.hasPermission(Permission.DOMAIN_CREATE)) {
			newDomainPanel.setVisible(false);
		}
	}

	@Override
	public void setPresenter(IDomainAdmin.IDomainAdminPresenter presenter) {
		this.presenter = presenter;
		presenter.addContributionVisibilityListener(this);
		domainList.setDataProvider(presenter.getDomainDataProvider());
		updateContributionList();
	}

	/**
	 * Rebuilds the shown rows from getContributions, which is sorted by name, keeping the entries
	 * whose isVisible is true. For example, visible A and hidden B leave only A in the list.
	 */
	private void updateContributionList() {
		Function<DomainAdministrationContribution, Boolean> isVisibleFunction =
			new Function<DomainAdministrationContribution, Boolean>() {
				@Override
				public Boolean apply(DomainAdministrationContribution aInput) {
					return Boolean.valueOf(aInput.isVisible());
				}
			};
		final List<DomainAdministrationContribution> contributions = presenter.getContributions();
		final ArrayList<DomainAdministrationContribution> filteredContributions =
			CollectionUtils.filter(contributions,
								   isVisibleFunction,
								   new ArrayList<DomainAdministrationContribution>(contributions.size()));
		contributionList.setRowData(filteredContributions);
	}

	@Override
	public void selectDomain(Domain domain) {
		domainList.selectDomain(domain);
	}

	@Override
	public String getNewDomainTextboxValue() {
		return newDomainBox.getText();
	}

	@Override
	public void setNewDomainTextboxValue(String value) {
		newDomainBox.setValue(value);
	}

	@Override
	public void setNewDomainFormEnabled(boolean enabled) {
		newDomainBox.setEnabled(enabled);
		newDomainButton.setEnabled(enabled);
	}

	@Override
	public void setNewDomainLoadingVisible(boolean visible) {
		newDomainLoadingLabel.setVisible(visible);
	}

	@Override
	public void setNewDomainErrors(List<String> errorText) {
		// Errors are not shown here; they travel on the event bus as an ErrorEvent with the fixed
		// "domain not created" message as title.
		clientSessionContext.getEventBus().fireEvent(new ErrorEvent(
				ghMessages.domainAdminView_domainNotCreate(), errorText));

	}

	@Override
	public void showContributions(boolean visible) {
		// Only on the switch from hidden to shown does this select the first contribution by name,
		// which presumes at least one contribution exists.
		if (!contributionList.isVisible() && visible) {
			final DomainAdministrationContribution firstContribution = presenter.getContributions().get(0);
			contributionSelectionModel.setSelected(firstContribution, true);
		}
		// Hiding clears the contribution selection, so the onSelectionChange call below hides the
		// deck panel.
		if (!visible) {
			final DomainAdministrationContribution selectedObject = contributionSelectionModel.getSelectedObject();
			if (selectedObject != null) {
				contributionSelectionModel.setSelected(selectedObject, false);
			}
		}
		contributionList.setVisible(visible);
		// Called directly with null to bring the deck in line with the current selection; the
		// handler ignores its argument.
		onSelectionChange(null);
	}

	@Override
	public SingleSelectionModel<Domain> getDomainSelectionModel() {
		return domainList.getSelectionModel();
	}

	@UiHandler("newDomainButton")
	public void onNewDomainButtonClick(ClickEvent clickEvent) {
		presenter.onRequestCreateNewDomain();
	}

	@UiHandler("newDomainBox")
	public void onNewDomainBoxKeyDown(KeyUpEvent keyDownEvent) {
		// Key code 13 is Enter. This runs on key-up, whatever the method name says.
		if (keyDownEvent.getNativeKeyCode() == 13) {
			presenter.onRequestCreateNewDomain();
		}
	}

	@Override
	public void onSelectionChange(SelectionChangeEvent event) {
		final DomainAdministrationContribution selectedContribution = contributionSelectionModel.getSelectedObject();
		if (selectedContribution == null) {
			contributionPanel.setVisible(false);
		} else {
			final Widget contributionWidget =
				selectedContribution.buildWidget(clientSessionContext, viewContext);
			final int widgetIndex = contributionPanel.getWidgetIndex(contributionWidget);
			if (widgetIndex == -1) {
				contributionPanel.add(contributionWidget);
			}
			contributionPanel.showWidget(contributionWidget);
			contributionPanel.setVisible(true);
		}
	}

	@Override
	public Widget asWidget() {
		return this;
	}

	@Override
	public void changed(boolean visibility) {
		updateContributionList();
	}

	@Override
	public void refershEnvironments() {
		presenter.refreshDomains();
	}
}
