/*
 * A GWT activity for the proxies screen: start builds the view and its presenter, then polls the
 * server for proxies and proxy rules on a repeating dispatcher. Each response is cut down to the
 * proxies and rules that fit the current domain before the presenter shows them. Refresh requests
 * and domain changes arrive as event bus events; cancel or stop halts the polling and has the
 * presenter clean up. The presenter and dispatcher are created in start, so the handlers and the
 * refresh method rely on start having run first.
 */
package com.zaldarex.server.proxies.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.JavascriptDateFormatter;
import com.zaldarex.server.container.client.Preferences;
import com.zaldarex.server.container.client.RepeatingDispatcher;
import com.zaldarex.server.container.client.event.DomainChangedEvent;
import com.zaldarex.server.container.client.event.DomainChangedEventHandler;
import com.zaldarex.server.container.client.sessioncontext.CustomClientSessionContext;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.view.ViewContext;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.proxies.client.event.RefreshProxiesRequestEvent;
import com.zaldarex.server.proxies.client.event.RefreshProxiesRequestHandler;
import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.place.Agents;
import com.zaldarex.server.proxies.client.presenter.ProxiesPresenter;
import com.zaldarex.server.proxies.client.presenter.ProxyRulesFactory;
import com.zaldarex.server.proxies.client.presenter.WireObjectsMap;
import com.zaldarex.server.proxies.client.view.IProxiesView;
import com.zaldarex.server.proxies.client.view.ProxiesView;
import com.zaldarex.server.proxies.shared.action.GetProxiesAction;
import com.zaldarex.server.proxies.shared.action.GetProxiesResult;
import com.zaldarex.server.proxies.shared.action.GetProxyRulesResult;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;
import com.zaldarex.server.proxies.shared.datamodel.WireProxyRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class ProxiesActivity extends AbstractActivity implements RefreshProxiesRequestHandler,
        DomainChangedEventHandler {

    /**
     * Passed to the proxy rules factory; the second messages instance below goes to the presenter.
     */
    private static final GHMessages PROXIES_MESSAGES = GWT.create(GHMessages.class);

    private IProxiesView view;

    private final CustomClientSessionContext clientSessionContext;

    /** The lifecycle is enhanced to ensure that we have a chance to cleanup. */
    private ProxiesPresenter presenter;

    private RepeatingDispatcher repeatingDispatcher;

    /**
     * Built with the fixed interval and handed to the presenter, which owns its use; clearTimer
     * does not touch it.
     */
    private RepeatingDispatcher obsRepeatingDispatcher;

    private final Preferences preferences;

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * The domain the polling callback filters against on every response; it keeps its value
     * whenever the session reports no domain.
     */
    private String currentDomain = "";

    /**
     * Interval given only to the presenter's dispatcher; the proxies dispatcher uses the
     * constructor without an interval.
     */
    private static final int PROXY_OBS_REFRESH_INTVL = 5000;

    public ProxiesActivity(Agents place, IClientSessionContext clientSessionContext, Preferences preferences) {
        // The session context is wrapped so that start can attach the event bus handed to this
        // activity.
        this.clientSessionContext = new CustomClientSessionContext(clientSessionContext);
        this.preferences = preferences;
    }

    @Override
    public void start(AcceptsOneWidget panel, EventBus eventBus) {
        view = new ProxiesView();
        clientSessionContext.setEventBus(eventBus);
        IViewContext viewContext = new ViewContext(Client.getMainWindowPresenter().getView());
        obsRepeatingDispatcher = new RepeatingDispatcher(clientSessionContext, PROXY_OBS_REFRESH_INTVL);

        presenter =
                new ProxiesPresenter(view, viewContext, clientSessionContext, new JavascriptDateFormatter(),
                        new ProxyRulesFactory(PROXIES_MESSAGES), new WireObjectsMap(), preferences,
                        obsRepeatingDispatcher, ghMessages);
        // The widget is placed in the panel before the presenter starts.
        panel.setWidget(view);
        presenter.start();

        DomainReference domainRef = clientSessionContext.getDomain();
        if (domainRef != null) {
            currentDomain = domainRef.name;
        }

        repeatingDispatcher = new RepeatingDispatcher(clientSessionContext);
        GetProxiesAction proxiesAction = new GetProxiesAction();
        // The callback runs for each repeated response, so the filtering below uses whatever
        // domain is current at that moment.
        repeatingDispatcher.executeRepeating(proxiesAction, new DefaultAsyncCallback<GetProxiesResult>() {
            @Override
            public void onSuccess(GetProxiesResult result) {
                List<WireProxy> proxies = result.getProxies();
                Collection<WireProxy> proxyRemovals = new ArrayList<WireProxy>();
                // Removals are gathered first and applied after the loop, since removing from the
                // list while iterating it would fail. Example with domain "east": domains {"west"}
                // is removed, while {"west","*"} and an empty set are kept.
                for (WireProxy proxy : proxies) {
                    Set<String> domains = proxy.getDomains();
                    boolean matchDomain = false;
                    if (!domains.isEmpty()) {
                        for (String domain : domains) {
                            if (currentDomain.equals(domain) || "*".equals(domain)) {
                                matchDomain = true;
                                break;
                            }
                        }
                    } else {
                        matchDomain = true;
                    }
                    if (!matchDomain) {
                        // queue the proxy for removal as it does not match the current domain
                        proxyRemovals.add(proxy);
                    }
                }
                // This edits the result's own list in place before it is shown.
                proxies.removeAll(proxyRemovals);

                GetProxyRulesResult rulesResult = result.getProxyRulesResult();
                List<WireProxyRule> proxyRules = rulesResult.getRules();
                // With no rules list, nothing is filtered and the rules result goes to the
                // presenter as received.
                if (proxyRules != null) {
                    Collection<WireProxyRule> proxyRuleRemovals = new ArrayList<WireProxyRule>();
                    for (WireProxyRule proxyRule : proxyRules) {
                        String domain = proxyRule.getDomain();
                        // A rule with a null or empty domain applies everywhere; otherwise it
                        // needs an exact match. With domain "east", a rule for "west" is dropped,
                        // and a rule for "*" is dropped too, unlike proxies.
                        boolean matchDomain =
                                (domain == null || domain.isEmpty()) || currentDomain.equals(domain);
                        if (!matchDomain) {
                            // queue the rule for removal as it does not match the current domain
                            proxyRuleRemovals.add(proxyRule);
                        }
                    }
                    proxyRules.removeAll(proxyRuleRemovals);
                }
                presenter.showProxies(proxies);
                presenter.showDomainRules(rulesResult);
            }
        });
        // The handlers are registered after polling has begun, on the bus handed to this activity.
        eventBus.addHandler(RefreshProxiesRequestEvent.TYPE, this);
        eventBus.addHandler(DomainChangedEvent.TYPE, this);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Cancel and stop follow the same teardown: halt polling, then let the presenter clean up.
        clearTimer();
        if (presenter != null) {
            presenter.cleanup();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        clearTimer();
        if (presenter != null) {
            presenter.cleanup();
        }
    }

    /**
     * Nulling the field after cancel makes any later refresh request a no-op.
     */
    private void clearTimer() {
        if (repeatingDispatcher != null) {
            repeatingDispatcher.cancel();
            repeatingDispatcher = null;
        }
    }

    @Override
    public void refreshProxies() {
        // Restarting reuses the same action and callback, so the next response goes through the
        // same domain filter.
        if (repeatingDispatcher != null) {
            repeatingDispatcher.restart();
        }
    }

    @Override
    public void onDomainChanged() {
        // A null domain keeps the previous value, so the filter keeps using the last known domain.
        DomainReference domainRef = clientSessionContext.getDomain();
        if (domainRef != null) {
            currentDomain = domainRef.name;
        }
        // Only the presenter reloads here; the proxy list picks up the new domain on the next
        // polling response.
        presenter.refreshData();
    }
}
