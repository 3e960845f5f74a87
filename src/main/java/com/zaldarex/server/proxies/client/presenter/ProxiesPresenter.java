/*
 * Drives the proxies screen. It binds itself to an IProxiesView, restores the domain-rules panel
 * visibility from preferences, and asks for a data refresh through the session event bus. Proxies
 * passed to showProxies are wrapped lazily as the view iterates them. Each wrapper is recorded in
 * wireObjectsMap, so later view callbacks can map the view object back to the WireProxy or
 * WireProxyRule they act on. Most user actions become dispatched actions whose callbacks update
 * the view; the mutating ones show a progress dialog, refresh on success and hide the dialog on
 * either outcome, while observation data is polled through a separate repeating dispatcher.
 */
package com.zaldarex.server.proxies.client.presenter;

import com.zaldarex.server.container.client.DateFormatter;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.IDispatcher;
import com.zaldarex.server.container.client.IRepeatingDispatcher;
import com.zaldarex.server.container.client.Preferences;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.proxies.client.datamodel.ProxyWrapper;
import com.zaldarex.server.proxies.client.event.RefreshProxiesRequestEvent;
import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.presenter.ProxyRulesFactory.ProxyRulesSet;
import com.zaldarex.server.proxies.client.view.IProxiesView;
import com.zaldarex.server.proxies.client.view.IProxiesView.ProxyRulesMatrix;
import com.zaldarex.server.proxies.shared.action.ClearProxyRuleAction;
import com.zaldarex.server.proxies.shared.action.ClearProxyRuleResult;
import com.zaldarex.server.proxies.shared.action.GetAgentInstancesAction;
import com.zaldarex.server.proxies.shared.action.GetAgentInstancesResult;
import com.zaldarex.server.proxies.shared.action.GetAgentTagCloudDataAction;
import com.zaldarex.server.proxies.shared.action.GetAgentTagCloudDataResult;
import com.zaldarex.server.proxies.shared.action.GetProxyObservationDataAction;
import com.zaldarex.server.proxies.shared.action.GetProxyObservationDataResult;
import com.zaldarex.server.proxies.shared.action.GetProxyRulesAction;
import com.zaldarex.server.proxies.shared.action.GetProxyRulesResult;
import com.zaldarex.server.proxies.shared.action.GetProxySubscriptionLevelAction;
import com.zaldarex.server.proxies.shared.action.GetProxySubscriptionLevelResult;
import com.zaldarex.server.proxies.shared.action.RemoveAllProxiesAction;
import com.zaldarex.server.proxies.shared.action.RemoveAllProxiesResult;
import com.zaldarex.server.proxies.shared.action.RemoveProxyAction;
import com.zaldarex.server.proxies.shared.action.RemoveProxyResult;
import com.zaldarex.server.proxies.shared.action.SetProxyLogLevelAction;
import com.zaldarex.server.proxies.shared.action.SetProxyLogLevelResult;
import com.zaldarex.server.proxies.shared.action.SetProxySubscriptionLevelAction;
import com.zaldarex.server.proxies.shared.action.SetProxySubscriptionLevelResult;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservationStatisticsMatrix;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservedResourcesMatrix;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy.WireProxyType;
import com.zaldarex.server.proxies.shared.datamodel.WireProxyRule;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.presenter.AgentInstanceFactory;
import com.zaldarex.server.vie.client.presenter.StubDefinitionFactory;
import com.zaldarex.server.vie.shared.action.ResetAgentAction;
import com.zaldarex.server.vie.shared.action.ResetAgentResult;
import com.zaldarex.server.vie.shared.action.StopStubAction;
import com.zaldarex.server.vie.shared.action.StopStubResult;
import com.zaldarex.server.vie.shared.datamodel.WireAgentInstance;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ProxiesPresenter implements IProxiesView.Presenter {

    /**
     * Preference key for whether the domain rules panel is shown, read in start and written in
     * setViewDomainRulesVisible, always under the GLOBAL scope.
     */
    private static final String AGENTS_SHOW_ALL_RULES_PANEL = "AGENTS_SHOW_ALL_RULES_PANEL";
    private final GHMessages ghMessages;
    private final IProxiesView view;
    private final IClientSessionContext clientSessionContext;
    private final DateFormatter dateFormatter;
    private final IDispatcher dispatcher;
    /**
     * Kept apart from dispatcher because it runs the repeating observation request, which must be
     * stopped on a level change or through cancelObservationRepeatingDispatcher, while one-off
     * calls go through dispatcher.
     */
    private final IRepeatingDispatcher obsRepeatingDispatcher;
    private final ProxyRulesFactory proxyRulesFactory;
    /**
     * Shared lookup from view-side objects (proxies and rules) to the wire objects they were built
     * from; the action handlers depend on entries added while the view iterates proxies and when
     * rules results arrive.
     */
    private final WireObjectsMap wireObjectsMap;
    private final IViewContext viewContext;
    private final AgentInstanceFactory agentInstanceFactory;
    private final Preferences preferences;
    /**
     * time when the last set observation level request was sent
     */
    private Date setLevelTimestamp = new Date();
    /**
     * timestamp of last observation received
     */
    private Date obsRcvdTimestamp = new Date();

    public ProxiesPresenter(IProxiesView view, IViewContext viewContext, IClientSessionContext clientSessionContext,
            DateFormatter dateFormatter, ProxyRulesFactory proxyRulesFactory, WireObjectsMap wireObjectsMap,
            Preferences preferences, IRepeatingDispatcher obsRepeatingDispatcher, GHMessages ghMessages) {
        this.ghMessages = ghMessages;
        this.view = view;
        this.viewContext = viewContext;
        this.clientSessionContext = clientSessionContext;
        // The one-shot dispatcher is taken from the session context rather than passed in, so the
        // context must already supply it when the presenter is constructed.
        dispatcher = this.clientSessionContext.getDispatcher();
        this.obsRepeatingDispatcher = obsRepeatingDispatcher;
        this.dateFormatter = dateFormatter;
        this.proxyRulesFactory = proxyRulesFactory;
        this.wireObjectsMap = wireObjectsMap;
        // Built here rather than passed in, and it shares the same DateFormatter that the proxy
        // wrappers use.
        this.agentInstanceFactory = new AgentInstanceFactory(new StubDefinitionFactory(dateFormatter));
        this.preferences = preferences;
    }

    public void start() {
        // The view is wired to this presenter and its context before its panel visibility is
        // changed or any refresh is requested.
        view.setPresenter(this);
        view.setViewContext(viewContext);

        final Boolean showAllRules =
                preferences.getBoolean(Preferences.GLOBAL, AGENTS_SHOW_ALL_RULES_PANEL);
        // A null result means no choice has been stored yet, and the view then keeps its own
        // default visibility.
        if (showAllRules != null) {
            view.setDomainRulesVisible(showAllRules);
        }
        // Nothing is fetched directly here; the proxy list arrives only through whatever handles
        // the fired event.
        refreshData();
    }

    public void refreshData() {
        // Every successful mutating action below calls this, so each change triggers the same
        // event-driven reload that start does.
        clientSessionContext.getEventBus().fireEvent(new RefreshProxiesRequestEvent());
    }

    public void showProxies(final List<WireProxy> proxies) {
        if (view != null) {
            // The iterable wraps the list without copying it, and size reports the list size
            // without iterating, so nothing is registered until the view walks the iterator. Each
            // call to iterator creates fresh ProxyWrapper objects and registers them in
            // wireObjectsMap, so the view should act on the wrappers from its latest pass.
            IProxiesView.SizedIterable<IProxiesView.Proxy> proxyViewDataIterator =
                    new IProxiesView.SizedIterable<IProxiesView.Proxy>() {

                        @Override
                        public Iterator<IProxiesView.Proxy> iterator() {
                            Iterator<WireProxy> proxiesIterator = proxies.iterator();

                            return new ProxyIteratorWrapper(proxiesIterator);
                        }

                        @Override
                        public int size() {
                            return proxies.size();
                        }
                    };
            view.setProxies(proxyViewDataIterator);
        }
    }

    public void showDomainRules(GetProxyRulesResult result) {
        // A null proxy marks these rules as domain-wide rather than tied to one proxy. The reverse
        // mapping is stored before the view receives the rules, so onClearRule can resolve any
        // rule the view shows.
        ProxyRulesSet rulesSet = proxyRulesFactory.createProxyRules(null, result);
        ProxyRulesMatrix clientRules = rulesSet.getRulesMatrix();
        wireObjectsMap.putAllProxyRules(rulesSet.getReverseMapping());
        view.setDomainRules(clientRules);
    }

    /**
     * Translates WireProxy elements into view proxies one at a time, and each next call also adds
     * a wrapper-to-wire entry to wireObjectsMap as a side effect.
     */
    private class ProxyIteratorWrapper implements Iterator<IProxiesView.Proxy> {

        private final Iterator<WireProxy> httpProxiesIterator;
        private IProxiesView.Proxy proxyWrapper;

        public ProxyIteratorWrapper(Iterator<WireProxy> proxiesIterator) {
            this.httpProxiesIterator = proxiesIterator;
        }

        @Override
        public void remove() {
            // Removal is refused, so the proxy list cannot be changed through the iterator handed
            // to the view.
            throw new UnsupportedOperationException();
        }

        @Override
        public IProxiesView.Proxy next() {
            WireProxy wireProxy = httpProxiesIterator.next();
            proxyWrapper = new ProxyWrapper(wireProxy, dateFormatter, ghMessages);
            wireObjectsMap.put(proxyWrapper, wireProxy);

            return proxyWrapper;
        }

        @Override
        public boolean hasNext() {
            return httpProxiesIterator.hasNext();
        }
    }

    @Override
    public void onViewProxyRules(final IProxiesView.Proxy proxy, final boolean openToStatsDeck) {
        // The proxy must be one produced by ProxyIteratorWrapper, because that is where its wire
        // object gets registered.
        final WireProxy wireProxy = wireObjectsMap.get(proxy);
        WireProxyType type = wireProxy.getType();

        // Engines show their agent instances
        if (type != null && type.equals(WireProxyType.ENGINE)) {
            // Proxies of type ENGINE list their agent instances instead of rules, and
            // openToStatsDeck is ignored on this path.
            GetAgentInstancesAction action = new GetAgentInstancesAction(wireProxy);
            dispatcher.execute(action, new DefaultAsyncCallback<GetAgentInstancesResult>() {
                @Override
                public void onSuccess(GetAgentInstancesResult result) {
                    List<AgentInstanceModel> agentInstances = agentInstanceFactory.createAgents(result.getAgentInstances());
                    view.setAgentInstances(proxy, agentInstances);
                }
            });
        } else {
            // Other proxies show their rules
            GetProxyRulesAction rulesAction = new GetProxyRulesAction(wireProxy);
            // Every other type, including a null type, takes this rules request.
            dispatcher.execute(rulesAction, new DefaultAsyncCallback<GetProxyRulesResult>() {
                @Override
                public void onSuccess(GetProxyRulesResult result) {
                    ProxyRulesSet rulesSet = proxyRulesFactory.createProxyRules(proxy, result);
                    ProxyRulesMatrix clientRules = rulesSet.getRulesMatrix();
                    wireObjectsMap.putAllProxyRules(rulesSet.getReverseMapping());
                    view.setProxyRules(proxy, clientRules);
                    // The stats deck is opened only after the rules have been set on the view, and
                    // only when the caller asked for it.
                    if (openToStatsDeck) {
                        view.openStatsDeck();
                    }
                }
            });
        }
    }

    @Override
    public void onGetProxySubscriptionLevel(final IProxiesView.Proxy proxy) {
        // Built from the view proxy's id, so unlike the rules and removal actions this needs no
        // wireObjectsMap entry.
        ProxyId proxyId = new ProxyId(proxy.getId());
        GetProxySubscriptionLevelAction action = new GetProxySubscriptionLevelAction(proxyId);
        dispatcher.execute(action, new DefaultAsyncCallback<GetProxySubscriptionLevelResult>() {
            @Override
            public void onSuccess(GetProxySubscriptionLevelResult result) {
                int level = result.getLevel();
                // The view shows the level reported by the server, not a locally held value.
                view.updateObservationLevel(level);
            }
        });
    }

    @Override
    public void onSetProxyObservationLevel(final IProxiesView.Proxy proxy, final int obsLevel) {
        ProxyId proxyId = new ProxyId(proxy.getId());
        SetProxySubscriptionLevelAction action = new SetProxySubscriptionLevelAction(proxyId, obsLevel);
        // Stamped when the request is sent, before any reply. Comparing it with obsRcvdTimestamp
        // tells whether an observation has been received since the last level request.
        setLevelTimestamp = new Date();
        dispatcher.execute(action, new DefaultAsyncCallback<SetProxySubscriptionLevelResult>() {
            @Override
            public void onSuccess(SetProxySubscriptionLevelResult result) {
                // The current poll is cancelled before onViewProxyObservationData starts a new
                // repeating request, so polling restarts only once the server has accepted the new
                // level. On failure this method does not cancel the existing poll.
                obsRepeatingDispatcher.cancel();
                onViewProxyObservationData(proxy, obsLevel);
            }
        });
    }

    @Override
    public void onViewProxyObservationData(final IProxiesView.Proxy proxy, final int obsLevel) {
        ProxyId proxyId = new ProxyId(proxy.getId());
        GetProxyObservationDataAction action = new GetProxyObservationDataAction(proxyId);
        // Goes through the repeating dispatcher, so this callback may run many times until cancel
        // is called, and each run replaces the observations the view shows for the proxy.
        obsRepeatingDispatcher.executeRepeating(action, new DefaultAsyncCallback<GetProxyObservationDataResult>() {
            @Override
            public void onSuccess(GetProxyObservationDataResult result) {
                // Updated on every received result, which is what getObsRcvdTimestamp reports.
                obsRcvdTimestamp = new Date();

                ProxyObservationsFactory factory = new ProxyObservationsFactory(ghMessages);
                ProxyObservationStatisticsMatrix statsMatrix = result.getStatsMatrix();
                ProxyObservedResourcesMatrix resourcesMatrix = result.getResourcesMatrix();
                int level = result.getLevel();

                view.setProxyObservations(proxy, factory.createProxyObservedResources(proxy, resourcesMatrix),
                        factory.createProxyStatistics(statsMatrix),
                        level);

                // The level control follows the level in each result, so it reflects what the
                // server reports rather than the obsLevel argument.
                view.updateObservationLevel(level);
            }
        });
    }

    @Override
    public void cancelObservationRepeatingDispatcher() {
        // Without this call, the repeating request started by onViewProxyObservationData keeps
        // running.
        obsRepeatingDispatcher.cancel();
    }

    @Override
    public void onClearRule(IProxiesView.ProxyRule rule) {
        // The dialog opens before the lookup and dispatch. Both callbacks close it, and the
        // failure path closes it before handing the error to DefaultAsyncCallback.
        view.showProgressDialog(ghMessages.proxiesPresenter_clearingRule());
        // Resolves only rules registered from a rules result through putAllProxyRules.
        WireProxyRule wireProxyRule = wireObjectsMap.get(rule);
        ClearProxyRuleAction action = new ClearProxyRuleAction(wireProxyRule);
        dispatcher.execute(action, new DefaultAsyncCallback<ClearProxyRuleResult>() {
            @Override
            public void onSuccess(ClearProxyRuleResult result) {
                // refreshData only fires an event, so the dialog closes without waiting for the
                // reloaded list.
                refreshData();
                view.hideProgressDialog();
            }

            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });
    }

    @Override
    public void onSetLogLevel(IProxiesView.Proxy proxy) {
        WireProxy wireProxy = wireObjectsMap.get(proxy);
        SetProxyLogLevelAction action = new SetProxyLogLevelAction(wireProxy);
        dispatcher.execute(action, new DefaultAsyncCallback<SetProxyLogLevelResult>() {

            @Override
            public void onSuccess(SetProxyLogLevelResult result) {
            }
        });
    }

    @Override
    public void onRequestRemoveEngine(IProxiesView.Proxy proxy) {
        view.showProgressDialog(ghMessages.proxiesPresenter_removingEngine());
        WireProxy wireProxy = wireObjectsMap.get(proxy);
        // Sends the wire proxy registered for this view proxy, and the list is reloaded through
        // refreshData only on success.
        RemoveProxyAction action = new RemoveProxyAction(wireProxy);
        dispatcher.execute(action, new DefaultAsyncCallback<RemoveProxyResult>() {
            @Override
            public void onSuccess(RemoveProxyResult result) {
                refreshData();
                view.hideProgressDialog();
            }

            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });
    }

    @Override
    public void onRequestRemoveAllEngines() {
        view.showProgressDialog(ghMessages.proxiesPresenter_removingAllDisconnectedEngines());
        // The action takes no argument, so the choice of which engines to remove is left to its
        // handler.
        RemoveAllProxiesAction action = new RemoveAllProxiesAction();
        dispatcher.execute(action, new DefaultAsyncCallback<RemoveAllProxiesResult>() {
            @Override
            public void onSuccess(RemoveAllProxiesResult result) {
                refreshData();
                view.hideProgressDialog();
            }

            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });
    }

    @Override
    public void showAgentTags() {

        view.showProgressDialog(ghMessages.proxiesPresenter_retrievingAgentAttributes());
        GetAgentTagCloudDataAction action = new GetAgentTagCloudDataAction();
        dispatcher.execute(action, new DefaultAsyncCallback<GetAgentTagCloudDataResult>() {
            @Override
            public void onSuccess(GetAgentTagCloudDataResult result) {
                // The tags are read from the result's agentTags field and shown before the dialog
                // is hidden.
                view.showAgentTags(result.agentTags);
                view.hideProgressDialog();
            }

            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });
    }

    @Override
    public void stopStub(StubInstance stub) {
        view.showProgressDialog(ghMessages.proxiesPresenter_stoppingStub());
        // The stop action is built from the domain and environment of the agent instance that owns
        // the stub, using the same factory that built the agent models.
        DomainDetails stubDomain = stub.getAgentInstance().getDomain();
        EnvironmentDetails stubEnvironment = stub.getAgentInstance().getEnvironment();
        StopStubAction stopStubAction = agentInstanceFactory.createStopStubAction(stub, stubDomain, stubEnvironment);
        dispatcher.execute(stopStubAction, new DefaultAsyncCallback<StopStubResult>() {
            @Override
            public void onSuccess(StopStubResult result) {
                refreshData();
                view.hideProgressDialog();
            }

            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });
    }

    @Override
    public void clearAgent(AgentInstanceModel agentInstance) {
        view.showProgressDialog(ghMessages.proxiesPresenter_clearingEngine());
        // The view model is turned back into a wire agent instance by the factory that created the
        // models, because the reset action carries the wire form.
        WireAgentInstance wireAgentInstance = agentInstanceFactory.toWireAgentInstance(agentInstance);
        ResetAgentAction action = new ResetAgentAction(wireAgentInstance);
        dispatcher.execute(action, new DefaultAsyncCallback<ResetAgentResult>() {
            @Override
            public void onSuccess(ResetAgentResult result) {
                refreshData();
                view.hideProgressDialog();
            }

            @Override
            public void onFailure(Throwable caught) {
                view.hideProgressDialog();
                super.onFailure(caught);
            }
        });
    }

    @Override
    public void setViewDomainRulesVisible(final boolean visible) {
        // The choice is stored under the same key that start reads, so the next start restores it.
        preferences.set(Preferences.GLOBAL, AGENTS_SHOW_ALL_RULES_PANEL, visible);
        view.setDomainRulesVisible(visible);
    }

    /**
     * @return the setLevelTimestamp
     */
    @Override
    public Date getSetLevelTimestamp() {
        return setLevelTimestamp;
    }

    /**
     * @return the obsRcvdTimestamp
     */
    @Override
    public Date getObsRcvdTimestamp() {
        return obsRcvdTimestamp;
    }

    /**
     * Removes all buttons from the view context.
     */
    public void cleanup() {
        viewContext.removeAllButtons();
    }
}
