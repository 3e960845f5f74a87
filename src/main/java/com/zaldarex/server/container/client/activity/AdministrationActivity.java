/*
 * Runs the administration screen as a GWT activity. start builds one session context and an
 * alert-redirecting view context, passes them to the security, domain and results-database panel
 * presenters, then builds the main view and presenter, shows the view and selects the tab named by
 * the place. The activity is also the save callback for the domain details contribution: it turns
 * an edited Domain into an AlterDomainAction sent through the dispatcher. onStop tears down the
 * presenter and view, and equality and hashing follow the current place.
 */
package com.zaldarex.server.container.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.GwtSingleSelectionModelAdapter;
import com.zaldarex.server.container.client.SingleSelectionModel;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.place.Administration;
import com.zaldarex.server.container.client.presenter.AdministrationPresenter;
import com.zaldarex.server.container.client.presenter.DomainDataProvider;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.sessioncontext.StaticClientSessionContext;
import com.zaldarex.server.container.client.view.AdministrationView;
import com.zaldarex.server.container.client.view.IAdministrationView;
import com.zaldarex.server.container.client.view.IMainWindow;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.view.ViewContext;
import com.zaldarex.server.container.client.view.ViewContextAdapter;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.client.widget.domainadmin.DomainAdminPresenter;
import com.zaldarex.server.container.client.widget.domainadmin.DomainAdminView;
import com.zaldarex.server.container.client.widget.domainadmin.IDomainAdmin;
import com.zaldarex.server.container.client.widget.domainadmin.contributions.DomainDetailsContribution;
import com.zaldarex.server.container.client.widget.domainadmin.contributions.DomainDetailsWidget;
import com.zaldarex.server.container.client.widget.domainadmin.contributions.EnvironmentsListContribution;
import com.zaldarex.server.container.client.widget.domainadmin.contributions.users.DomainUsersPresenter;
import com.zaldarex.server.container.client.widget.domainadmin.contributions.users.DomainUsersView;
import com.zaldarex.server.container.client.widget.domainlist.DomainListPresenter;
import com.zaldarex.server.container.client.widget.domainlist.DomainListView;
import com.zaldarex.server.container.client.widget.domainlist.IDomainList;
import com.zaldarex.server.container.client.widget.resultsdb.IResultsDatabaseDescriptors;
import com.zaldarex.server.container.client.widget.resultsdb.ResultsDatabaseDescriptorsPresenter;
import com.zaldarex.server.container.client.widget.resultsdb.ResultsDatabaseDescriptorsView;
import com.zaldarex.server.container.client.widget.securityadmin.ISecurityAdminPanel;
import com.zaldarex.server.container.client.widget.securityadmin.SecurityAdminPresenter;
import com.zaldarex.server.container.client.widget.securityadmin.SecurityAdminView;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.action.AlterDomainAction;
import com.zaldarex.server.container.shared.action.AlterDomainResult;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;

public class AdministrationActivity extends AbstractActivity implements
		DomainDetailsWidget.SaveDomainDetailsCallback {

	/**
	 * Null before start and after onStop; while it is null, getPlace falls back to the place given
	 * to the constructor.
	 */
	AdministrationPresenter presenter;
	/**
	 * Assigned inside createMainPresenter and read by the alert adapter at call time, so a null
	 * view sends alerts to the main window instead of this page.
	 */
	private IAdministrationView view;
	private final Administration place;

	/**
	 * Set during start by createDomainAdminPanelPresenter and used by the save callback, so save
	 * only works after start has run.
	 */
	private DomainDetailsContribution domainDetailsContribution;

	private StaticClientSessionContext clientSessionContext;
	/**
	 * Also created in createDomainAdminPanelPresenter; save's success callback reconciles the
	 * server's returned domain through it.
	 */
	private DomainDataProvider dataProvider;

	public AdministrationActivity(Administration place) {
		this.place = place;
	}

	/**
	 * Returns the presenter's place while running, so a tab change inside the presenter is
	 * reflected here and in equals and hashCode.
	 */
	public Administration getPlace() {
		if (presenter != null) {
			return presenter.getPlace();
		} else {
			return place;
		}
	}

	@Override
	public void start(AcceptsOneWidget panel, EventBus eventBus) {
		// Must be assigned before the panel builders run, because
		// createResultsDatabasesPanelPresenter reads this field directly instead of taking it as a
		// parameter.
		clientSessionContext = new StaticClientSessionContext(eventBus);

		// The overrides check the view field on every call, so alerts raised before the view
		// exists or after onStop go to the main window's normal alert.
		IViewContext viewContext = new ViewContextAdapter(new ViewContext(
				Client.getMainWindowPresenter().getView())) {
			@Override
			public void alert(String caption, String message) {
				if (view == null) {
					super.alert(caption, message);
				} else {
					// Hang onto alerts showed on the administration page
					view.setMessage(message);
				}
			}

			@Override
			public void clearAlert() {
				if (view == null) {
					super.clearAlert();
				} else {
					// Stop hanging onto alerts viewed on the administration
					// page...
					view.setMessage("");
				}
			}

		};

		SecurityAdminPresenter securityAdminPanel = createSecurityAdminPanelPresenter(
				clientSessionContext, viewContext);

		IDomainAdmin domainAdminPanel = createDomainAdminPanelPresenter(
				clientSessionContext, viewContext);

		ResultsDatabaseDescriptorsPresenter resultsDatabasesPanel = createResultsDatabasesPanelPresenter(viewContext);

		// Sets the view field as a side effect, so it must run before panel.setWidget below or a
		// null widget would be shown.
		presenter = createMainPresenter(Client.getMainWindowPresenter()
				.getView(), securityAdminPanel, domainAdminPanel,
				resultsDatabasesPanel, clientSessionContext, viewContext);

		panel.setWidget(view);
		presenter.start();
		// Runs after presenter.start so the tab is selected on a started presenter.
		presenter.selectTabFromPlace(place);
	}

	private AdministrationPresenter createMainPresenter(
			IMainWindow mainWindow,
			ISecurityAdminPanel securityAdminPanel,
			IDomainAdmin domainAdminPanel,
			IResultsDatabaseDescriptors resultsDatabaseDescriptorsPanel,
			IClientSessionContext clientSessionContext,
			IViewContext viewContext) {

		view = new AdministrationView(clientSessionContext, viewContext,
				securityAdminPanel, domainAdminPanel,
				resultsDatabaseDescriptorsPanel);

		return new AdministrationPresenter(place,
				view, clientSessionContext, viewContext, getMessages());
	}

	private SecurityAdminPresenter createSecurityAdminPanelPresenter(
			StaticClientSessionContext clientSessionContext,
			IViewContext viewContext) {

		// This local shadows the view field; view and presenter are linked both ways through
		// setPresenter.
		SecurityAdminView view = new SecurityAdminView(clientSessionContext,
				viewContext);
		SecurityAdminPresenter securityAdminPresenter = new SecurityAdminPresenter(
				clientSessionContext, view, Client.getAvailableDomains().size());
		view.setPresenter(securityAdminPresenter);
		return securityAdminPresenter;
	}

	private IDomainAdmin createDomainAdminPanelPresenter(
			IClientSessionContext clientSessionContext,
			IViewContext viewContext) {

		dataProvider = new DomainDataProvider(Client.getDispatcher());

		DomainAdminView domainAdminPanelView = new DomainAdminView(
				createDomainListWidgetPresenter(clientSessionContext,
						viewContext), clientSessionContext, viewContext);

		// Passing this makes save below the handler for the details widget's save action.
		domainDetailsContribution = new DomainDetailsContribution(this);
		DomainUsersView usersView = new DomainUsersView();
		DomainUsersPresenter usersPresenter = new DomainUsersPresenter(
				usersView, clientSessionContext, viewContext);

		return new DomainAdminPresenter(
				domainAdminPanelView, clientSessionContext, viewContext,
				dataProvider, domainDetailsContribution, usersPresenter,
				new EnvironmentsListContribution());
	}

	private IDomainList createDomainListWidgetPresenter(
			IClientSessionContext clientSessionContext,
			IViewContext viewContext) {
		DomainListView domainListWidgetView = new DomainListView(
				clientSessionContext);
		// Wraps GWT's own single-selection model in the project's SingleSelectionModel interface
		// expected by DomainListPresenter.
		SingleSelectionModel<Domain> selectionModel = new GwtSingleSelectionModelAdapter<Domain>(
				new com.google.gwt.view.client.SingleSelectionModel<Domain>());
		return new DomainListPresenter(
				clientSessionContext, getMessages(), domainListWidgetView,
				selectionModel);
	}

	private ResultsDatabaseDescriptorsPresenter createResultsDatabasesPanelPresenter(
			IViewContext viewContext) {
		return new ResultsDatabaseDescriptorsPresenter(
				new ResultsDatabaseDescriptorsView(clientSessionContext,
						viewContext), clientSessionContext);
	}

	private static GHMessages ghMessages;

	/**
	 * Created lazily on first call and held in a static field, so every activity instance shares
	 * one messages object.
	 */
	public static GHMessages getMessages() {
		if (ghMessages == null) {
			ghMessages = GWT.create(GHMessages.class);
		}
		return ghMessages;
	}

	@Override
	public void save(Domain alteration) {
		// Copies the edited values field by field into the DomainDetails transfer object,
		// including the database override settings.
		DomainDetails domainDetails = new DomainDetails(alteration.getId(),
				alteration.getName());
		domainDetails.description = alteration.getDescription();
		domainDetails.usingDatabaseOverrides = alteration
				.isUsingDatabaseOverrides();
		domainDetails.databaseDriverClass = alteration.getDatabaseDriverClass();
		domainDetails.databaseUrl = alteration.getDatabaseUrl();
		domainDetails.databaseUsername = alteration.getDatabaseUsername();
		domainDetails.databasePassword = alteration.getDatabasePassword();

		final Action<AlterDomainResult> action = new AlterDomainAction(
				domainDetails);
		// The dialog is centred at once, before the deferred command dispatches the request.
		final ProgressDialog progress = new ProgressDialog("Saving domain...");
		progress.center();

		Scheduler.ScheduledCommand command = new Scheduler.ScheduledCommand() {
			@Override
			public void execute() {
				DefaultAsyncCallback<AlterDomainResult> callback = new DefaultAsyncCallback<AlterDomainResult>() {
					@Override
					public void onSuccess(AlterDomainResult result) {
						// The domain returned by the data provider is what the contribution shows
						// afterwards, whether the alteration succeeded or not.
						Domain finalDomain = dataProvider
								.updateDomainDetails(result.getDomain());
						if (result.isDomainAltered()) {
							domainDetailsContribution.showSuccessMessage();
							if (result.isDatabaseDetailsInUse()) {
								domainDetailsContribution
										.showDatabaseDetailsWarningMessage();
							}
						} else {
							domainDetailsContribution
									.showErrorMessages(result
											.getFailureMessages());
						}
						domainDetailsContribution.updateDomain(finalDomain);
						progress.hide();
					}

					@Override
					public void onFailure(Throwable caught) {
						// The progress dialog is hidden on failure too, before the default failure
						// handling runs.
						progress.hide();
						super.onFailure(caught);
					}
				};
				Client.getDispatcher().execute(action, callback);
			}
		};

		// Scheduler.scheduleDeferred runs the command after the current browser event has
		// finished, so the dispatch happens after save returns.
		clientSessionContext.getScheduler().scheduleDeferred(command);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The null checks make a second onStop harmless, and clearing view sends later alerts back
		// to the main window.
		if (presenter != null) {
			presenter.stop();
			presenter = null;
		}
		if (view != null) {
			view.cleanup();
			view = null;
		}
	}

	@Override
	public int hashCode() {
		// Standard 31-based hash over one field: 31 * 1 + place hash, or 31 when getPlace returns
		// null.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((getPlace() == null) ? 0 : getPlace().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AdministrationActivity other = (AdministrationActivity) obj;
		// Two activities are equal when their current places are equal or both null.
		if (getPlace() == null) {
			if (other.getPlace() != null)
				return false;
		} else if (!getPlace().equals(other.getPlace()))
			return false;
		return true;
	}

}
