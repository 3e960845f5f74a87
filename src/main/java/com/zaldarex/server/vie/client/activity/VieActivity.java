/*
 * Drives the environment dashboard: it builds a data provider, view and presenter, loads the
 * environment structure once and then polls its state repeatedly. start defers twice, first to
 * show a progress dialog and then to fetch the structure, so the dialog can appear before the
 * request goes out. On success the domain is stored, the structure is fed to the data provider,
 * state polling begins and the session context gets the domain; on failure an error dialog appears
 * and closing it navigates to the domain-level place. Event bus handlers restart polling on
 * refresh requests and move to the same place under a new domain when the session's domain
 * changes.
 */
package com.zaldarex.server.vie.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.PopupPanel;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.JavascriptDateFormatter;
import com.zaldarex.server.container.client.Preferences;
import com.zaldarex.server.container.client.RepeatingDispatcher;
import com.zaldarex.server.container.client.event.DomainChangedEvent;
import com.zaldarex.server.container.client.event.DomainChangedEventHandler;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IMainWindow;
import com.zaldarex.server.container.client.view.dialog.ErrorDialog;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.place.Environments;
import com.zaldarex.server.vie.client.presenter.AgentInstanceFactory;
import com.zaldarex.server.vie.client.presenter.DashboardDataProvider;
import com.zaldarex.server.vie.client.presenter.RefreshVieStateRequestEvent;
import com.zaldarex.server.vie.client.presenter.RefreshVieStateRequestHandler;
import com.zaldarex.server.vie.client.presenter.StubDefinitionFactory;
import com.zaldarex.server.vie.client.presenter.ViePresenter;
import com.zaldarex.server.vie.client.view.dashboard.IVieView;
import com.zaldarex.server.vie.client.view.dashboard.VieView;
import com.zaldarex.server.vie.shared.action.GetVieStateAction;
import com.zaldarex.server.vie.shared.action.GetVieStateResult;
import com.zaldarex.server.vie.shared.action.GetVieStructureAction;
import com.zaldarex.server.vie.shared.action.GetVieStructureResult;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;

import java.util.List;

public class VieActivity extends AbstractActivity implements RefreshVieStateRequestHandler,
        DomainChangedEventHandler {

    private IVieView view;
    private ViePresenter presenter;
    private final Environments place;
    private final IClientSessionContext clientSessionContext;
    private final RepeatingDispatcher repeatingDispatcher;
    private final IMainWindow.Presenter mainWindowPresenter;
    private final Preferences preferences;

    private DashboardDataProvider dataProvider;

    /**
     * Stays null until the structure has loaded; onDomainChanged relies on this to ignore changes
     * before then.
     */
    private DomainDetails domain;
    private AgentInstanceFactory agentInstanceFactory;

    private static final GHMessages VIE_MESSAGES = GWT.create(GHMessages.class);

    public VieActivity(Environments place, IClientSessionContext clientSessionContext,
            IMainWindow.Presenter mainWindowPresenter, Preferences preferences) {
        this.place = place;
        this.clientSessionContext = clientSessionContext;
        this.mainWindowPresenter = mainWindowPresenter;
        this.preferences = preferences;
        // Each activity has its own repeating dispatcher, which onStop cancels.
        repeatingDispatcher = new RepeatingDispatcher(clientSessionContext);
    }

    @Override
    public void start(AcceptsOneWidget panel, EventBus eventBus) {

        // One StubDefinitionFactory is shared by the agent factory and the presenter.
        StubDefinitionFactory stubDefinitionFactory = new StubDefinitionFactory(new JavascriptDateFormatter());
        agentInstanceFactory = new AgentInstanceFactory(stubDefinitionFactory);

        // Create Data Provider
        dataProvider = new DashboardDataProvider(agentInstanceFactory, VIE_MESSAGES);

        view = new VieView(mainWindowPresenter.getView(), new JavascriptDateFormatter());
        presenter = new ViePresenter(place.getDomain(), place.getEnvironment(), clientSessionContext,
                agentInstanceFactory, stubDefinitionFactory, view, dataProvider, preferences, VIE_MESSAGES);

        // kick this off to happen after the caller has finished
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

            @Override
            public void execute() {
                final ProgressDialog progressDialog = new ProgressDialog(VIE_MESSAGES.vieActivity_loadingComponents());
                progressDialog.center();
                // kick another deferred once the progress dialog is shown
                Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

                    @Override
                    public void execute() {
                        // Fetch meta data
                        clientSessionContext.getDispatcher().execute(
                                new GetVieStructureAction(place.getDomain(), place.getEnvironment()),
                                new DefaultAsyncCallback<GetVieStructureResult>() {
                                    @Override
                                    public void onSuccess(GetVieStructureResult result) {
                                        // The domain is taken from the server result, not the
                                        // place, so later domain comparisons use the loaded
                                        // domain's logical identifier.
                                        domain = result.getDomain();
                                        dataProvider.setVieStructure(result);
                                        // Polling starts only here, after the structure has
                                        // reached the data provider, so state results in this
                                        // class are never applied before the structure.
                                        startVieStateTimer(result.getDomain(), result.getEnvironment());
                                        progressDialog.hide();
                                        clientSessionContext.setDomain(result.getDomain().getDomainReference());
                                    }

                                    @Override
                                    public void onFailure(Throwable caught) {
                                        progressDialog.hide();
                                        ErrorDialog dialog = new ErrorDialog(caught);
                                        dialog.addCloseHandler(new CloseHandler<PopupPanel>() {
                                            @Override
                                            public void onClose(CloseEvent<PopupPanel> event) {
                                                // Goes up to the domain-level place, away from the
                                                // environment that could not be loaded.
                                                Place newPlace = new Environments(place.getDomain());
                                                clientSessionContext.getPlaceController().goTo(newPlace);
                                            }
                                        });
                                        dialog.center();
                                    }
                                });
                    }
                });
            }
        });

        // With GWT's ActivityManager the bus passed to start removes these handlers when the
        // activity stops.
        eventBus.addHandler(RefreshVieStateRequestEvent.TYPE, this);
        eventBus.addHandler(DomainChangedEvent.TYPE, this);
        presenter.start();
        panel.setWidget(view);
    }

    private void startVieStateTimer(DomainDetails domain, EnvironmentDetails environment) {
        // Start timer to update state
        repeatingDispatcher.executeRepeating(new GetVieStateAction(domain, environment),
                new DefaultAsyncCallback<GetVieStateResult>() {
                    @Override
                    public void onSuccess(GetVieStateResult result) {
                        // The data provider gets the raw state first; the wire agents are then
                        // converted by the factory and, with the running scenarios, handed to the
                        // presenter.
                        dataProvider.setVieState(result);
                        List<WireAgentInstance> instances = result.getWireAgents();
                        List<AgentInstanceModel> agents = agentInstanceFactory.createAgents(instances);
                        presenter.setAgents(agents);
                        List<ScenarioReference> runningScenarios = result.getRunningScenarios();
                        presenter.setRunningScenarios(runningScenarios);
                    }
                });
    }

    @Override
    public void onStop() {
        // Stops further state polling before the presenter is stopped.
        repeatingDispatcher.cancel();
        presenter.stop();
    }

    @Override
    public void refreshVieState() {
        repeatingDispatcher.restart();
    }

    /**
     * Does nothing when the session has no domain or the structure has not loaded yet. For
     * example, if the activity shows domain A and the session switches to B, it navigates to this
     * place under B; if the logical identifiers match, it stays put.
     */
    @Override
    public void onDomainChanged() {

        DomainReference contextDomain = clientSessionContext.getDomain();
        if (contextDomain != null) {
            DomainId newDomainId = contextDomain.getLogicalidentifier();

            // the activity's domain is only known once the structure has loaded
            if (domain != null) {
                DomainId currentActivityDomainId = domain.getLogicalIdentifier();
                if (!currentActivityDomainId.equals(newDomainId)) {
                    Place newPlace = place.forDomain(contextDomain);
                    clientSessionContext.getPlaceController().goTo(newPlace);
                }
            }
        }
    }

}
