/*
 * Holds the localizable text for the proxies module as a GWT Messages interface. GWT.create builds
 * the implementation, and each method returns the text stored under the key of its own name for
 * the current locale. Views and presenters such as the Agents place get their labels, titles and
 * status words here instead of from literals. Adding a method means adding a matching key to each
 * locale's properties file. Renaming a method breaks the lookup of its existing translations.
 */
package com.zaldarex.server.proxies.client.nls;

import com.google.gwt.i18n.client.Messages;

public interface GHMessages extends Messages {
	

	/**
	 * Labels for the agent instances dialog: its deployed projects heading, its close button and
	 * its text for when nothing is running.
	 */
	public String agentInstancesDialog_agentDeployedProjects();
	public String agentInstancesDialog_close();
	public String agentInstancesDialog_noInstancesRunning(); 

    public String agents_agents();

    public String agentTagCloudDialog_agentAttributeCloud();

    /**
     * Progress text a presenter can show while a server-side action on a rule, engine or stub is
     * running.
     */
    public String proxiesPresenter_clearingRule();
    public String proxiesPresenter_removingEngine();
    public String proxiesPresenter_removingAllDisconnectedEngines();
    public String proxiesPresenter_retrievingAgentAttributes();
    public String proxiesPresenter_stoppingStub();
    public String proxiesPresenter_clearingEngine();

    public String proxiesView_proxyNotRegisteredTitle();
    public String proxiesView_removeAlldisconnectedEngines();
    public String proxiesView_removeAllDisconnectedEnginesMessage();
    /**
     * The argument fills the first placeholder in the message pattern, so the confirmation text
     * can name the engine about to be removed.
     */
    public String proxiesView_removeEngineMessage(String engineBox);
    public String proxiesView_removeEngineTitle();
    public String proxiesView_showAllrules();
    public String proxiesView_viewAttributeCloud();
    public String proxiesView_viewDeployedTitle();
    public String proxiesView_viewRountingTitle();
    /**
     * Column headings for the proxies table.
     */
    public String proxiesView_host();
    public String proxiesView_port();
    public String proxiesView_type();
    public String proxiesView_identifier();
    public String proxiesView_domainAndEnvironments();
    public String proxiesView_version();
    public String proxiesView_attributes();
    public String proxiesView_logLevel();
    public String proxiesView_status();
    public String proxiesView_lastPoll();
    
    /**
     * Five activity level words, from unknown up through none, low and medium to high.
     */
    public String proxiesView_activityLevelUnknown();
    public String proxiesView_activityLevelNone();
    public String proxiesView_activityLevelLow();
    public String proxiesView_activityLevelMedium();
    public String proxiesView_activityLevelHigh();
    
    public String proxiesWebContentProvider_agents();

    public String proxyObservationsFactory_observedRequests();
    public String proxyObservationsFactory_recorded();
    public String proxyObservationsFactory_routed();

    public String proxyRulesDialog_close();
    public String proxyRulesDialog_proxyRoutingRules();
    public String proxyRulesDialog_observedResources(); 
    public String proxyRulesDialog_noRulesDefined();
    public String proxyRulesDialog_noStatsToDisplay();
    public String proxyRulesDialog_notObservingResources();
    public String proxyRulesDialog_noObservedResources();
    public String proxyRulesDialog_rules();
    public String proxyRulesDialog_statistics();
    
    
    public String proxyRulesFactory_createBy();
    public String proxyRulesFactory_createFrom();
    public String proxyRulesFactory_environment();
    public String proxyRulesFactory_type();
    public String proxyRulesFactory_condition();
    
    public String proxyStatsDataGrid_observedRequests();
    public String proxyStatsDataGrid_recorded();
    public String proxyStatsDataGrid_routed();
    

    /**
     * Ten column labels in 30-second steps, from 30s to 300s ago, for the statistics grid's
     * history columns; keep them in step with the grid that uses them.
     */
    public String proxyStatsDataGrid_30sAgo();
    public String proxyStatsDataGrid_60sAgo();
    public String proxyStatsDataGrid_90sAgo();
    public String proxyStatsDataGrid_120sAgo();
    public String proxyStatsDataGrid_150sAgo();
    public String proxyStatsDataGrid_180sAgo();
    public String proxyStatsDataGrid_210sAgo();
    public String proxyStatsDataGrid_240sAgo();
    public String proxyStatsDataGrid_270sAgo();
    public String proxyStatsDataGrid_300sAgo();
    
    public String proxyDialogLayout_id();
    public String proxyDialogLayout_configLocation();
    public String proxyDialogLayout_capabilities();
    public String proxyDialogLayout_none();
    public String proxyDialogLayout_statistics();
    public String proxyDialogLayout_resources();    
    public String proxyDialogLayout_logLevel();
    public String proxyDialogLayout_selectLogLevel();
    
    public String proxyDialogLayout_observationLevel();
    public String proxyDialogLayout_selectObservationLevel();
    public String proxyDialogLayout_waitingForStatsData();
    public String proxyDialogLayout_waitingForResourcesData();
    public String proxyDialogLayout_observationsNotSupported();
    public String proxyRulesDialog_resourceObservationsNotSupported();

    public String proxyRulesDialog_statisticsNotSupported();

    /**
     * These four keys start with a capital P, unlike the rest; the generated lookup uses the
     * method name exactly as written.
     */
    public String ProxiesView_debug();
    public String ProxiesView_error();
    public String ProxiesView_info();
    public String ProxiesView_warn();
    
    public String proxyRulesMatrixImpl_activity();
    
	public String proxyWrapper_unknown();
	public String proxyWrapper_all();
	public String proxyWrapper_allDomains();
	public String proxyWrapper_allEnvironments();
	public String proxyWrapper_DB2_Z_Intercept();
	public String proxyWrapper_virtualization();
	public String proxyWrapper_performanceTesting();
	public String proxyWrapper_runningProbes();
    
    /**
     * Status words for a proxy's state in the view.
     */
    public String iProxiesView_ok();
    public String iProxiesView_warning(); 
    public String iProxiesView_pending();
    public String iProxiesView_disconnected();
    public String iProxiesView_statusUnknown();

}
