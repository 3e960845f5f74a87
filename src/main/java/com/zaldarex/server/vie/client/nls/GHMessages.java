/*
 * Declares localised text as a GWT Messages interface, with keys grouped by the prefix before the
 * underscore. GWT generates an implementation for each locale, and each method name is the key
 * looked up in that locale's properties file. Parameters fill the numbered placeholders of the
 * stored pattern by position, so the first argument becomes {0}, the second {1}, and so on. No
 * method carries a default-message annotation, so the text for every key has to come from the
 * properties files.
 */
package com.zaldarex.server.vie.client.nls;

import com.google.gwt.i18n.client.Messages;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviour;

/**
 * GWT.create on this interface returns the generated class for the locale of the running
 * permutation. Renaming, removing or adding a method changes the key set, and the properties files
 * must be edited to match.
 */
public interface GHMessages extends Messages {
    String agentTagSelectionDialog_filter();

    String agentTagSelectionDialog_selectAttributes();

    String agentTagSelectionDialog_selectingAgents();

    /**
     * The two String parameters fill {0} and {1} in declaration order, so swapping agentName and
     * hostName here would swap them in every translation without any change to the properties
     * files.
     */
    String agentWidget_stopALLRunningStubs(String agentName, String hostName);

    String agentWidget_closing();

    String agentWidget_dedicatedEngine();

    String agentWidget_engineJVMOptions();

    String agentWidget_noEngineJVMOptions();

    String agentWidget_noStubsRunning();

    String agentWidget_projectRunningUnderDiffDomain();

    String agentWidget_stubRunningUnderDiffDomain();

    String changeResponseTimeCommand_changeResponseTime();

    String changeResponseTimeCommand_environmentLocked();

    String changeResponseTimeDialog_cancel();

    String changeResponseTimeDialog_changeResponseTime();

    String changeResponseTimeDialog_ok();

    String clearStubStatusCommand_environmentLocked();

    String clearStubStatusCommand_errorStubCaption();

    String clearStubStatusCommand_deployingStubCaption();

    String cloneStubInstanceCommand_clone();

    String cloneStubInstanceCommand_environmentLocked();

    String cloneStubInstanceCommand_tooltip();

    String cloneStubInstanceDialog_invalidConfiguration();

    String cloneStubInstanceDialog_selectOneOrMoreAgents();

    /**
     * The status string is inserted into the pattern as given, so any translation of the status
     * value itself has to happen before this call.
     */
    String clickableMetricCell_stubStatus(String status);

    String configurationTable_name();

    String configurationTable_null();

    String configurationTable_value();

    /*customJVM option page */
    String customJvmOptionsTable_customJVMTableOptionColumnHeaderText();

    String customJvmOptionsTable_deleteRowCaptionText();

    String customJvmOptionsTable_addRowCaptionText();

    String customJvmOptionsTable_clearRowsCaptionText();

    String customJvmOptionsTable_addCustomJvmOptionLabelText();

    String databasesVirtualComponent_databases();

    /**
     * Has the same parameters as configEntryStubLabelTemplate below but is a separate key, so each
     * locale may word the two forms differently while the stub label stays {0} and the config name
     * {1}.
     */
    String defaultConfigGroup_configEntryRowStubLabelEntryTemplate(String stublabel, String configName);

    String defaultConfigGroup_configEntrySeparator();

    String defaultConfigGroup_configEntryStubLabelTemplate(String stubLabel, String configName);

    String domainProjectsPresenter_projects();

    String domainProjectsView_delete();

    String domainProjectsView_deleteProjectConfirmDialog();

    String domainProjectsView_environments();

    String domainProjectsView_noProjects();

    String domainProjectsView_project();

    String domainProjectsView_stubs();

    String domainScenariosPresenter_deleteScenario();

    String domainScenariosPresenter_scenarios();

    String domainSelectionActivity_loading();

    /* Views */
    String domainSelectionView_domains();

    String domainSelectionView_domainsNotFound();

    String domainSelectionView_environmentLocked();

    String domainSelectionView_environments();

    String domainSelectionView_environmentsNotFound();

    String domainSelectionView_lockThisEnviroment();

    String domainSelectionView_viewDashboard();

    String environmentLockInfoDialog_requestUnlock();

    String environmentLockInfoDialog_unknown();

    /**
     * This key and environmentLockInfoDialog_unlockEnvironment below are separate, so each needs
     * its own properties entry even if the wording is the same.
     */
    String environmentLockInfoDialog_unlockEnvironment2();

    String environmentLockInfoDialog_viewEnvironmentLockInfo();

    String environmentLockInfoDialog_unlockEnvironment();

    String environmentLockInfoDialog_lockedAndSendARequest();

    String environmentLockInfoDialog_requestToBeUnlocked();

    String environmentLockInfoDialog_environmentIsLocked();

    String environmentLockInfoDialog_aboutLockingPanelMsg();

    String environmentLockInfoDialog_lockedBy();

    String environmentLockInfoDialog_domain();

    String environmentLockInfoDialog_environment();

    String environmentLockInfoDialog_startTime();

    String environmentLockInfoDialog_expectedEndTime();

    String environmentLockInfoDialog_reasonForLock();

    String environmentLockInfoDialog_reasonForUnlocked();

    String environmentLockInfoDialog_messageInAuditLog();

    String environmentLockUpdateDialog_requestMessageInfo();

    String environmentLockUpdateDialog_close();

    String environmentLockUpdateDialog_reason();

    String environmentLockUpdateDialog_timeRemaining();

    String environmentLockUpdateDialog_approveAndUnlock();

    String environmentLockUpdateDialog_rejectAndKeepLock();

    /**
     * environmentName fills {0} and domainName {1}; a translation that needs the domain first
     * reorders the placeholders in its pattern, not the arguments.
     */
    String environmentLockUpdateDialog_enVironmentInDomainHasBeenUnlocked(String environmentName, String domainName);

    String environmentLockUpdateDialog_submittingResponse();

    String environmentLockUpdateDialog_rejecteUnlockRequest();

    String environmentLockUpdateDialog_unlockRequest();

    String environmentLockUpdateDialog_lockLost();

    /**
     * The three arguments map by position, for example ("u1", "env", "dom") gives {0}=u1, {1}=env
     * and {2}=dom; wrapping the parameter list onto a second line does not change the order.
     */
    String environmentLockUpdateDialog_requestToUnlockEnvironment(String userName, String environmentName,
            String domainName);

    /**
     * Takes one reason argument while environmentUnlockedNoReason below takes none, so a locale
     * can word the two cases separately and never shows a pattern with an empty placeholder.
     */
    String environmentLockUpdateDialog_environmentUnlocked(String reason);

    /**
     * Both values are primitive ints, so they can never be null; from fills {0} and to {1}, so (5,
     * 10) puts 5 wherever the pattern places {0} and 10 wherever it places {1}.
     */
    String environmentLockUpdateDialog_timeRange(int from, int to);

    String environmentLockUpdateDialog_timeLess(int limit);

    String environmentLockUpdateDialog_environmentUnlockedNoReason();

    String environmentTasksWidget_environmentTasksAssociated();

    String environmentTasksWidget_noEnvironmentTasksAssociated();

    String lockEnvironmentDialog_lockEnvironment();

    String logConfigWidget_stubLabelLogging();

    String logConfigWidget_stubLabelLoggingDebug();

    String logConfigWidget_stubLabelLoggingNormal();

    /**
     * stubLabel fills {0} and loggingKey {1}; the stored patterns follow MessageFormat quoting, so
     * a literal apostrophe or brace in a translation has to be escaped.
     */
    String logConfigWidget_stubLoggingLabelFormat(String stubLabel, String loggingKey);

    String logView_error();

    String logView_infrastructure();

    String logView_information();

    String logView_refresh();

    String logView_interval();

    String logView_success();

    String logView_warnings();

    String logView_sessions();

    String logView_selectAll();

    String logView_deselectAll();

    String logView_eventTypes();

    String manageScenariosCommand_manageScenarios();

    String manageScenariosDialog_manageScenarios();

    String manageScenariosWidget_deleteScenario();

    String manageScenariosWidget_environment();

    String manageScenariosWidget_owner();

    String manageScenariosWidget_delete();

    String manageScenariosWidget_scenario();

    /**
     * Each metricColumn key returns fixed text with no arguments, and its key is the method name
     * spelled exactly as written here.
     */
    String metricColumn_deloying();

    String metricColumn_error();

    String metricColumn_running();

    String metricColumn_stopped();

    String metricColumn_stopping();

    String nameColumn_runningScenario();

    String performanceConfigWidget_asPublished();

    String performanceConfigWidget_concurrencyCaptionLabel();

    String performanceConfigWidget_disablePerformanceOptimisationsLabel();

    String performanceConfigWidget_overrideValues();

    String performanceConfigWidget_performanceOptimisationsCaptionalLabel();

    String performanceConfigWidget_publishedValueUnknown();

    String performanceConfigWidget_stubLabelDisablePerformanceOptimisations();

    String performanceConfigWidget_stubLabelDisablePerformanceOptimisationsKey();

    /**
     * The parameters are split across three lines but remain stubLabel as {0} and
     * performanceOptimisationsPresent as {1}; line breaks in the signature affect neither the key
     * nor the order.
     */
    String performanceConfigWidget_stubLabelDisablePerformanceOptimisationsTemplate(
        String stubLabel, String
        performanceOptimisationsPresent);

    String performanceConfigWidget_stubLabelDontDisablePerformanceOptimisation();

    String performanceConfigWidget_stubLabelWorkerThreadCount();

    String performanceConfigWidget_workerThreadCountInvalidValue();

    String performanceConfigWidget_workerThreadLabel();

    String requestingEnvironmentUnlockStatusDialog_environmentUnlockRequestStatus();

    String resetMetricsCommand_environmentLocked();

    String resetMetricsCommand_resetMetrics();

    String satisfiedByColumn_liveSystem();

    String saveNewScenarioCommand_environmentLocked();

    String saveNewScenarioCommand_saveNewScenario();

    String saveScenarioChangesCommand_saveAnyChanges();

    String saveScenarioChangesCommand_saveChanges();

    String saveScenarioDialog_saveNewScenario();

    String saveScenarioDialog_saveScenario();

    String saveScenarioDialog_savingScenarioStartStubs();

    String saveScenarioDialog_scenarioAndName();

    /**
     * All stub names arrive as one String in {0}, so joining several names and choosing what
     * separates them is left to the caller, before formatting.
     */
    String saveScenarioDialog_deployingStubsWarningMsg(String stubNames);

    String saveScenarioDialog_stoppingAndErrorStubsWarningMsg();

    String scenariosVirtualComponent_runningScenarios();

    String selectAgentsWidget_agent();

    String selectAgentsWidget_agentCountSelectionMode();

    String selectAgentsWidget_agentCountSelectionModeDescription();

    String selectAgentsWidget_agentCountSelectionModeDescriptionSingle();

    String selectAgentsWidget_agentCountSelectionModeSingle();

    String selectAgentsWidget_agentHostSelectionMode();

    String selectAgentsWidget_agentHostSelectionModeDescription();

    String selectAgentsWidget_agentHostSelectionModeDescriptionSingle();

    String selectAgentsWidget_agentHostSelectionModeSingle();

    String selectAgentsWidget_agentTagsDescription();

    String selectAgentsWidget_agentTagsNoFilter();

    String selectAgentsWidget_changeAgentTags();

    String selectAgentsWidget_databaseStubSingleSelectInfo();

    String selectAgentsWidget_host();

    String selectAgentsWidget_invalidSelection();

    String selectAgentsWidget_numberOfAgents();

    String selectAgentsWidget_selectAnAgent();

    /**
     * One int argument and no plural annotation, so the same pattern serves every count: selected
     * = 1 and selected = 5 both fill {0} in identical text.
     */
    String selectAgentsWidget_selectedAgentsCount(int selected);

    String selectAgentsWidget_selectingNoAgentTags();

    String selectAgentsWidget_selectOneOrMoreAgents();

    String selectAgentsWidget_status();

    String selectAgentsWidget_systemStatistics();

    String selectAgentsWidget_version();

    String selectEngineWidget_customJVMPlaceholderText();

    String selectEngineWidget_dedicatedEngineDescription();

    String selectEngineWidget_dedicatedEngineRadioButtonLabel();

    String selectEngineWidget_dedicatedEngineStubLabelKey();

    /**
     * The final modifiers on these parameters constrain nothing, since an interface method has no
     * body; label is {0} and dedicatedEngineProperty {1}.
     */
    String selectEngineWidget_dedicatedEngineStubLabelTemplate(final String label,
            final String dedicatedEngineProperty);

    String selectEngineWidget_defaultGCPolicy();

    String selectEngineWidget_garbageCollectionPolicyLabel();

    String selectEngineWidget_initialMemoryLabel();

    String selectEngineWidget_invalidMemoryOptionValueAlertMessage();

    String selectEngineWidget_invalidMemoryOptionValueAlertTitle();

    String selectEngineWidget_jvmOptionLabelSeparator();

    String selectEngineWidget_jvmOptionsWarning();

    String selectEngineWidget_maxMemoryLabel();

    String selectEngineWidget_standardEngineDescription();

    String selectEngineWidget_standardEngineRadioButtonLabel();

    String startScenarioCommand_environmentLocked();

    String startScenarioCommand_scenarioAlreadyRunning();

    String startScenarioCommand_startScenario();

    String startScenarioDialog_startScenario();

    String startStubCommand_environmentLocked();

    String startStubCommand_noStubsPublishedForComponent();

    String startStubCommand_noStubsPublishedForDatabase();

    String startStubCommand_noStubsPublishedForOperation();

    String startStubCommand_startStub();

    String startStubCommand_stubAlreadyRunningForDatabase();

    String startStubDialog_agent();

    String startStubDialog_cancel();

    String startStubDialog_invalidConfiguration();

    /**
     * label fills {0}; because there is a single argument, each locale's pattern alone decides
     * where the label sits in the sentence.
     */
    String startStubDialog_noStubsPublishedFor(String label);

    String startStubDialog_selectStubToStart();

    String startStubDialog_startStub();

    String stopAllStubsCommand_envionmentLocked();

    String stopAllStubsCommand_stopAllStubs();

    String stopScenariosCommand_environmentLocked();

    String stopScenariosCommand_noScenarioIsRunning();

    String stopScenariosCommand_stopScenario();

    String stopScenariosCommand_stopScenarios();

    String stopStubCommand_cannotStopStubDialog();

    String stopStubCommand_environmentLocked();

    String stopStubCommand_stopStub();

    /**
     * Three arguments: stubname is {0}, environmentName {1} and projectNameVersion {2}; the last
     * is one String, so whatever it holds is inserted as a single value.
     */
    String stopStubCommand_stopStubConfirmDialog(String stubname, String environmentName, String projectNameVersion);

    String stopStubCommand_stopStubTooltip();

    String stubConfigDataProviderImplementation_stubConfigurationInvalidAlertCaption();

    String stubConfigWidget_noPropertiesDefined();

    String stubConfigWidget_selectStub();

    /**
     * Takes no arguments, so the stored text is returned as is for the current locale and can
     * differ between locales like any other message.
     */
    String stubLabelManager_stubLabelSeparator();

    String stubWidget_lockedTheEnvironmentTitle();

    String stubWidget_stopping();

    String vie_vie();

    /* ViePresenter */

    String viePresenter_deletingScenario();

    String viePresenter_loadingListOfScenarios();

    String viePresenter_lockEnvironment();

    String viePresenter_metricsValuesReset();

    String viePresenter_resetting();

    String viePresenter_responseTimeSet();

    String viePresenter_retrievingScenarios();

    String viePresenter_retrievingStubDetails();

    String viePresenter_savingScenario();

    String viePresenter_sendingStartStubCommand();

    String viePresenter_setting();

    String viePresenter_startingScenario();

    /**
     * The next key also names its parameter componentName; parameter names play no part in lookup
     * or substitution, and only the key and the argument position do.
     */
    String viePresenter_stopAllStubsForComponent(String componentName);

    String viePresenter_stopAllStubsForOperation(String componentName);

    String viePresenter_stopAllStubsMessage();

    String viePresenter_stopping();

    String viePresenter_unlockEnvironment();

    String viePresenter_updatingView();

    String vieView_anUnknownUser();

    String vieView_handled();

    String vieView_lockEnvironment();

    String vieView_name();

    String vieView_noScenarios();

    String vieView_noScenariosDialogContent();

    String vieView_requestUnlock();

    String vieView_satisfiedBy();

    /**
     * scenarioName fills {0}; scenarioSavedSuccessfully below takes the same argument under a
     * different key, so the two texts are translated independently.
     */
    String vieView_scenarioOverwriteDialog(String scenarioName);

    String vieView_scenarioSaved();

    String vieView_scenarioSavedSuccessfully(String scenarioName);

    String vieView_showAgents();

    String vieView_showUnstubbedBranches();

    String vieView_showUnstubbedBranchesTooltip();

    String vieView_status();

    String vieView_subceReset();

    String vieView_unknown();

    String vieView_unlockEnvironment();

    String vieView_unstubbedBranchesHidden();

    String vieView_noAgents();

    String vieView_you();

    /**
     * The four environmentLocked keys take no argument, a user only, a text only, and both. The
     * single argument is {0} in each one-argument form, while in the two-argument form user is {0}
     * and text {1}.
     */
    String vieView_environmentLocked();

    String vieView_environmentLockedUserContainer(String user);

    String vieView_environmentLockedTextContainer(String text);

    String vieView_environmentLockedUserContainerTextContainer(String user, String text);

    String vieView_noStrubsPublishedMsg();

    /* VIE WebContentProvider */
    String vieWebContentProvider_vie();

    String viewLogCommand_viewLog();

    String agentWidget_noProjectDeployed();

    String agentWidget_environmentIsLocked();

    String agentWidget_closeProject();

    String lockEnvironmentDialog_hours();

    String lockEnvironmentDialog_minutes();

    String lockEnvironmentDialog_days();

    String lockEnvironmentDialog_weeks();

    String agentWidget_deployedProject();

    String componentMenu_closeMenu();

    String logConfigWidget_logLevel();

    String logConfigWidget_none();

    String logConfigWidget_normal();

    String logConfigWidget_debug();

    String logView_debug();

    String logView_assertFailed();

    String logView_timeout();

    String logView_warning();

    String logView_skipped();

    String logView_failed();

    String logView_cancalled();

    String logView_sessionInfo();

    String logView_sessionWarning();

    String logView_sessionDebug();

    String responseTimeWidget_chooseSettings();

    String responseTimeWidget_deplayDistribution();

    String responseTimeWidget_maximumDelay();

    String responseTimeWidget_minimumDelay();

    String responseTimeWidget_invalidConfiguration();

    String responseTimeWidget_timeLimititation();

    String logActivity_manual();

    /**
     * The logActivity interval keys are independent entries; the numbers in their names belong
     * only to the key, and the returned text is whatever the locale stores.
     */
    String logActivity_30Seconds();

    String logActivity_10Seconds();

    String logActivity_1minute();

    String logActivity_5minutes();

    String logActivity_noLogEntriesDisplay();

    String stubBrowser_stub();

    String stubBrowser_version();

    String stubBrowser_documentation();

    String stubWidget_environmentInThisStubLocked();

    /**
     * The key is the method name exactly, including its leading capital, so properties entries
     * must match that case; titleCaption, hostCaption and hostname fill {0} to {2}.
     */
    String AgentSystemStatsHelper_buildStatus1(String titleCaption, String hostCaption, String
            hostname);

    /**
     * Adds prefix as a fourth argument, {3}, after the same three as buildStatus1, so a pattern
     * for this key can use one more placeholder.
     */
    String AgentSystemStatsHelper_buildStatus2(String titleCaption, String hostCaption, String
            hostname, String prefix);

    String logView_loading();

    String logView_unableToRetrieveDatabaseDetails(String databaseId);

    String logView_dataModel();

    String lockEnvironmentDialog_expectedDuration();

    String startStubDialog_loading();

    String startStubDialog_noStubsPublished();

    String startStubDialog_noAgentsRegistered();

    String startStubDialog_stub();

    String startStubDialog_configuration();

    String startStubDialog_agents();

    String startStubDialog_engine();

    String startStubDialog_responseTime();

    String startStubDialog_environmentTasks();

    String startStubDialog_passThrough();

    String startStubDialog_noneSelected();

    String startStubDialog_stubLobel();

    String manageScenariosDialog_doNotHaveAnyScenarios();

    String manageScenariosDialog_editScenarioFirst();

    String requestingEnvionmentUnlockStatusDialog_submmittingRequest();

    String requestingEnvionmentUnlockStatusDialog_waitingForUser();

    String requestingEnvionmentUnlockStatusDialog_anotherUserAlreadyRequested();

    String requestingEnvionmentUnlockStatusDialog_yourRequestBeRejected();

    String requestingEnvironmentUnlockStatusDialog_returnToDashboard();

    String startScenarioDialog_beforeStartingScenario();

    String startScenarioDialog_doNotStopAnyStubs();

    String startScenarioDialog_stopAllStubs();

    String startScenarioDialog_stopStubsForOperations();

    String domainScenariosView_noScenariosForThisDomain();

    String stubDocumentationCell_satisfies();

    String stubDocumentationCell_published();

    String stubDocumentationCell_updated();

    String stubDocumentationCell_created();

    String stubDocumentationCell_externalID();

    String stubDocumentationCell_internalID();

    /**
     * owner fills {0} and is the only argument among the stubDocumentationCell keys; the others
     * take none and return their stored text unchanged.
     */
    String stubDocumentationCell_by(String owner);

    String startStubDialog_inputTags();

    String startStubDialog_performance();

    String startStubDialog_logging();

    String startStubDialog_component();

    String startStubDialog_operation();

    String startStubDialog_database();

    String startStubDialog_filterAgents();

    /**
     * The responseDistributionName keys take no arguments, so nothing about a distribution is
     * passed in, and choosing which key to call is up to the caller.
     */
    String responseDistributionName_asPublished();

    String responseDistributionName_noDelay();

    String responseDistributionName_fixed();

    String responseDistributionName_uniform();

    String responseDistributionName_gaussian();

    String passThroughWidget_discard();

    String passThroughWidget_passThrough();

    String passThroughWidget_simulateError();

    String passThroughWidget_action();

    String passThroughWidget_delay();

    /**
     * The one parameter that is neither String nor int; its value is inserted at {0}, so the text
     * shown for it depends on how that type is rendered, not on a properties entry.
     */
    String passThroughWidget_behaviourNotSupported(WirePassThroughBehaviour behaviour);

    String ctgPassThroughErrorPanel_cicsRC();

    String ctgPassThroughErrorPanel_abendCode();

    String httpPassThroughErrorPanel_statusCode();

    String httpPassThroughErrorPanel_statusText();

    String wmisPassThroughErrorPanel_exceptionClass();

    String wmisPassThroughErrorPanel_exceptionMessage();

    String vieActivity_loadingComponents();

    String agentSelectionProblemsDialog_stubNotStarted();

    String agentSelectionProblemsDialog_stubsCouldNotBeStarted();

    String agentSelectionProblemsDialog_problemsStartingStub();

    String agentSelectionProblemsDialog_scenarioCouldNotBeStarted();

    String agentSelectionProblemsDialog_couldNotFindEnoughAgents();

    /**
     * All tags arrive as one String at {0}, so combining several tags into it happens before the
     * call.
     */
    String agentSelectionProblemsDialog_couldNotFindEnoughAgentsWithTags(String tags);

    String agentSelectionProblemsDialog_tagSeparator();

    String agentSelectionProblemsDialog_couldNotFindAgent(String agentName);

    String agentSelectionProblemsDialog_reusedAgentForSameStub();

    /**
     * The two ints go by position: (3, 2) puts 3 at {0} for stubsThatCanBeStarted and 2 at {1} for
     * agentsToBeRemoved.
     */
    String agentSelectionProblemsDialog_ignoreStubProblemsAndContinueOnAgents(int stubsThatCanBeStarted,
            int agentsToBeRemoved);

    String agentSelectionProblemsDialog_ignoreStubProblemsAndContinueWithRestrictions();

    String agentSelectionProblemsDialog_noStubsInstancesCanBeStarted();

    String agentSelectionProblemsDialog_noAgentsSupportDedicatedEngines();

    /**
     * Uses the same argument order as the stub variant above, so the two keys line up:
     * stubsThatCanBeStarted is {0} and agentsToBeRemoved is {1}.
     */
    String agentSelectionProblemsDialog_ignoreScenarioProblemsAndContinueOnAgents(
            int stubsThatCanBeStarted, int agentsToBeRemoved);

    String agentSelectionProblemsDialog_ignoreScenarioProblemsAndContinueWithRestrictions();

    String agentSelectionProblemsDialog_noStubsCanBeStartedInScenario();

    /**
     * Takes no arguments like most keys here; any key added after it needs a matching properties
     * entry, since there is no default-message annotation to fall back on.
     */
    String agentSelectionProblemsDialog_ignoreProblemsAndContinue();
}
