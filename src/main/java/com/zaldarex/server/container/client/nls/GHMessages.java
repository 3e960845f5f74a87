/*
 * Declares every user-facing string of a browser client that administers users, domains,
 * environments, results databases, security tokens and activity, diagnostic and audit logs, one
 * method per string. An implementation comes from GWT.create, which has the GWT compiler generate
 * a class for each locale. That class returns the text held under each method's name. Parameters
 * are substituted into that text by position, and an int marked as a plural count also selects
 * which variant of the text is returned. The methods share no state and have no side effects, so
 * they may be called in any order and as often as needed.
 */
package com.zaldarex.server.container.client.nls;

import com.google.gwt.i18n.client.Messages;
import com.google.gwt.i18n.client.impl.plurals.DefaultRule_en;

/**
 * No method carries a key or default-message annotation, so the method name itself is the lookup
 * key. The default locale must supply text for each name before the GWT compiler accepts the
 * interface, and renaming a method or changing its letter case changes the key it is looked up by.
 * Each text is read as a message pattern, so placeholders are written {0}, {1} and so on, and a
 * literal apostrophe has to be doubled.
 */
public interface GHMessages extends Messages {
  /**
   * The part before the underscore groups texts by screen or widget. The same word can therefore
   * be translated differently in each place, because cancel here and
   * resultsDatabaseDescriptorDialog_cancel are separate keys.
   */
  String abstractDialog_cancel();

  String activityLogPanel_settingDialogInfo();

  String administration_Administration();

  String administrationActivity_savingDomain();

  String alertDialog_ok();

  String auditLogPanel_clearingDialogInfo();

  /**
   * appName fills {0}; a String argument is inserted exactly as passed, with no locale formatting
   * applied.
   */
  String browserVersionErrorDialog_browserSupported(String appName);

  String browserVersionErrorDialog_close();

  String browserVersionErrorDialog_ignore();

  String browserVersionErrorDialog_unsupportedBrowser();

  String confirmDialog_areYouSure();

  String confirmDialog_no();

  String confirmDialog_yes();

  String domainAdminView_domainNotCreate();

  String domainDetailsContribution_details();

  String domainDetailsWidget_domainNotSave();

  /**
   * The response is inserted as {0} unchanged, so whatever text the caller passes, an empty string
   * included, appears verbatim in the failure message.
   */
  String domainListPresenter_deleteDomainFailed(String response);

  String domainListView_deleteDomain(String selectedDomain);

  String environmentsListContribution_environments();

  String environmentsListWidget_environmentName();

  String environmentsListWidget_noEnvironments();

  String environmentsListWidget_unknown();

  String domainUsersPresenter_users();

  String domainUsersView_users();

  String domainUsersView_user();

  String domainUsersView_roles();

  String userRolesCell_domainAdmin();

  String userRolesCell_apiUser();

  String userRolesCell_user();

  String userRolesCell_roleSeparator();

  String addUsersToDomainDialog_title();

  String addUsersToDomainDialog_users();

  String userRolesDialog_usersDescription(String user);

  String userRolesDialog_newUsersInformation();

  String userRolesDialog_thirdPartyInformation();

  String addUsersToDomainDialog_roles();

  String addUsersToDomainDialog_rolesDescription();

  String userRolesDialog_rolesDescriptionSingleUser();

  String addUsersToDomainDialog_ok();

  String addUsersToDomainDialog_selectUsers();

  String userRolesDialog_editUserRoles();

  String userRolesDialog_user();

  String userMultiSelectionWidget_addUser();

  String userMultiSelectionWidget_add();

  String removeUserFromDomainCommand_removeUser();

  String editDomainUserRolesCommand_tooltip();

  String errorDialog_errorInfo();

  String errorDialog_unexpectedError();

  String home_home();

  String licenceView_Unlimited();

  String loginDialog_loggingInInfo();

  String loginDialog_loginFailed();

  String mainWindow_Home();

  String mainWindow_LoggingOut();

  /**
   * Keys are compared with exact case, so the capitals in this and the neighbouring
   * mainWindow_Home and mainWindow_LoggingOut names belong to their keys. mainWindow_Home and
   * mainWindow_logout further down are distinct keys from mainWindow_home-style lowercase names.
   */
  String mainWindow_LogoutCongirmDialog();

  String newResultsDatabaseDescriptor_newDatabase();

  String progressDialog_inProgress();

  String progressDialog_startingInfo(String component);

  String progressDialog_stopInfo(String component);

  String resultsDatabaseDescriptorDialog_enterNewDataBaseDetails();

  String resultsDatabaseDescriptorsPresenter_databaseChangedSaved();

  String resultsDatabaseDescriptorsView_databaseConenctionMessage();

  String resultsDatabaseDescriptorsView_dataBaseConnectionSuccessInfo();

  String resultsDatabaseDescriptorsView_deletaDatabaseInfo(String databaseName);

  String resultsDatabaseDescriptorWidget_editConnectionDetails();

  String serverSettingsDialog_settings();

  /**
   * No rule class is given, so the plural variant is chosen by the active locale's own rule. The
   * count is also available as {0}, where an int is formatted with the locale's number format.
   */
  String usersView(@Messages.PluralCount int loggedInUsers);

  String administrationView_ui_userName();

  String administrationView_ui_newPassword();

  String administrationView_ui_ReenterPassword();

  String administrationView_ui_changePasswordCaption();

  String administrationView_ui_changePasswordButton();

  String administrationView_ui_userProfile();

  String administrationView_ui_defaultDomain();

  String administrationView_ui_password();

  String administrationView_ui_add();

  String administrationView_newUser();

  String administrationView_users();

  String administrationView_security();

  String administrationView_domainsAndEnvironments();

  String administrationView_resultsDatabases();

  String administrationView_auditLog();

  String administrationView_activityLog();

  String administrationView_diagnosticLog();

  String mainWindow_about();

  String mainWindow_userProfile();

  String mainWindow_examples();

  String mainWindow_help();

  String mainWindow_logout();

  String usersView_changePasswords();

  String usersView_newPassword();

  String usersView_confirmPassword();

  String usersView_deleteUsers();

  String usersView_deleteSeletedUsers();

  String aboutDialog_buildID();

  String aboutDialog_close();

  String dialogLayoutPanel_close();

  String progressDialog_pleaseWait();

  String serverSettingsDialog_configure();

  String serverSettingsDialog_save();

  String loginDialog_userID();

  String loginDialog_password();

  String loginDialog_login();

  String loginDialog_licensedMaterials();

  String activityLogPanel_noEntries();

  String activityLogPanel_enable();

  String activityLogPanel_downloadAsCSV();

  String activityLogPanel_autoUpdate();

  String activityLogPanel_export();

  String activityLogPanel_logExpiry();

  String activityLogPanel_after();

  String activityLogPanel_days();

  String activityLogPanel_set();

  String activityLogPanel_dateRange();

  String activityLogPanel_from();

  String activityLogPanel_to();

  String activityLogPanel_lastEntry();

  String activityLogPanel_date();

  String activityLogPanel_environmentHeader();

  String activityLogPanel_activityHeader();

  String activityLogPanel_domainHeader();

  String diagnosticLogPanel_noEntries();

  String diagnosticLogPanel_enable();

  String diagnosticLogPanel_downloadAsCSV();

  String diagnosticLogPanel_autoUpdate();

  String diagnosticLogPanel_export();

  String diagnosticLogPanel_logExpiry();

  String diagnosticLogPanel_days();

  String diagnosticLogPanel_set();

  String diagnosticLogPanel_dateRange();

  String diagnosticLogPanel_from();

  String diagnosticLogPanel_to();

  String diagnosticLogPanel_date();

  String diagnosticLogPanel_lastEntry();

  String auditLogPanel_noEntries();

  String auditLogPanel_clearLog();

  String auditLogPanel_dateRange();

  String auditLogPanel_from();

  String auditLogPanel_to();

  String auditLogPanel_lastEntry();

  String auditLogPanel_date();

  String logFilterList_filter();

  String logWidget_autoScroll();

  String logWidget_enableAutoScroll();

  String logFilterList_allValues();

  String securityAdminView_security();

  String securityAdminView_enabled();

  String securityAdminView_enabledYes();

  String securityAdminView_enabledNo();

  String securityAdminView_valuesSetInInstaller();

  String securityAdminView_domainLevelSecurity();

  String securityAdminView_domainLevelSecurityEnabled();

  String securityAdminView_domainLevelSecurityEnableMessage();

  String securityAdminView_domainLevelSecurityDisableMessage();

  String securityAdminView_domainLevelSecurityDisabled();

  String securityAdminView_domainLevelSecurityDisable();

  String securityAdminView_domainLevelSecurityEnable();

  String securityAdminView_longTermTokens();

  String securityAdminView_createTokenTitle();

  String securityAdminView_createTokenUser();

  String securityAdminView_createTokenDescription();

  String securityAdminView_createToken();

  /**
   * Arguments map by position: description is {0} and token is {1}. Reordering these parameters
   * changes which value appears where unless every locale's text is reordered too.
   */
  String securityAdminView_tokenCreated(String description, String token);

  String securityAdminView_tokenDeleted(String description, String user);

  String securityAdminView_tokenColumn();

  String securityAdminView_userColumn();

  String securityAdminView_expiryColumn();

  String securityAdminView_expiryNever();

  String securityAdminView_deleteToken();

  String securityAdminView_descriptionColumn();

  /**
   * Here name is {0} and user is {1}; both String values are inserted unchanged.
   */
  String securityAdminView_confirmDeleteToken(String name, String user);

  String domainAdminView_domains();

  String domainAdminView_newDomain();

  String domainAdminView_add();

  String domainAdminView_loading();

  String domainDetailsWidget_overrideResultsDetails();

  String domainDetailsWidget_driverClass();

  String domainDetailsWidget_databaseURL();

  String domainDetailsWidget_userName();

  String domainDetailsWidget_password();

  String domainDetailsWidget_changePassword();

  /**
   * daysRemaining is a String rather than an int, so no plural variant is selected and no number
   * formatting is applied. The caller passes the count already in text form.
   */
  String expiryWarningMessage_expiryWarningMsg(String daysRemaining);

  String keyWarningMessage_keyWarningMsg();

  String resultsDatabaseDescriptorDialog_testConnection();

  String resultsDatabaseDescriptorDialog_save();

  String resultsDatabaseDescriptorDialog_cancel();

  String resultsDatabaseDescriptorsView_resultsDatabases();

  String resultsDatabaseDescriptorsView_new();

  String resultsDatabaseDescriptorsView_duplicate();

  String resultsDatabaseDescriptorsView_delete();

  String resultsDatabaseDescriptorsView_selectADatabase();

  String resultsDatabaseDescriptorWidget_name();

  String resultsDatabaseDescriptorWidget_publishedFromProject();

  String resultsDatabaseDescriptorWidget_type();

  String resultsDatabaseDescriptorWidget_databaseURL();

  String resultsDatabaseDescriptorWidget_username();

  String resultsDatabaseDescriptorWidget_password();

  String resultsDatabaseDescriptorWidget_changePassword();

  /**
   * These column names for audit entries run parallel to the audit_log_field set further down.
   * Each is a separate key, so the two sets can read differently in the same locale.
   */
  String wireAuditLogField_level();

  String wireAuditLogField_dateAndTime();

  String wireAuditLogField_source();

  String wireAuditLogField_action();

  String wireAuditLogField_description();

  String wireAuditLogField_user();

  String wireAuditLogField_domain();

  String wireAuditLogField_environment();

  String logFilterList_noUser();

  String logFilterList_trace();

  String logFilterList_debug();

  String logFilterList_info();

  String logFilterList_warn();

  String logFilterList_warning();

  String logFilterList_error();

  String wireActivityLogField_level();

  String wireActivityLogField_created();

  String wireActivityLogField_received();

  String wireActivityLogField_source();

  String wireActivityLogField_sourceType();

  String wireActivityLogField_sourceHost();

  String wireActivityLogField_message();

  String wireActivityLogField_createdReceived();

  /**
   * The timestamp arrives already formatted and is placed at {0}. Any surrounding brackets come
   * from the locale's text rather than from the caller.
   */
  String activityLogTwoValueColumn_receivedTimestampBrackets(String timestamp);

  String wireDiagnosticLogField_level();

  String wireDiagnosticLogField_created();

  String wireDiagnosticLogField_received();

  String wireDiagnosticLogField_createdReceived();

  String diagnosticLogTwoValueColumn_receivedTimestampBrackets(
      String timestamp);

  String wireDiagnosticLogField_timeOffset();

  String wireDiagnosticLogField_logger();

  String wireDiagnosticLogField_message();

  String wireDiagnosticLogField_traceData();

  String wireDiagnosticLogField_source();

  /**
   * The three Strings fill {0}, {1} and {2} in parameter order. For example, the arguments "11",
   * "20" and "57" land in {0}, {1} and {2} respectively. Because they are Strings, digit grouping
   * and other number formatting stay with the caller.
   */
  String i18nSimplePager_labelTextExact(String firstPage, String lastPage,
      String totalPages);

  /**
   * Differs from the exact form only in its key and in its third argument, which carries a row
   * count instead of a page total. The arguments still fill {0}, {1} and {2} in order.
   */
  String i18nSimplePager_labelTextInexact(String firstPage, String lastPage,
      String totalRowCount);

  String resultsSearchType_suite();

  String resultsSearchType_test();

  String resultsSearchType_stub();

  String resultsSearchType_testCycle();

  String resultsDatabaseDescriptorsView_noDatabaseDescriptors();

  String mainWindow_welcome(String userId);

  String loginDialog_version();

  String loginDialog_buildID();

  String domainListView_noDomainsFound();

  String administration_activityTitle();

  String administration_userIsAdministrator(String userId);

  String administration_userIsNotAdministrator(String userId);

  String administration_defaultDomainChanged(String domainName);

  String administration_passwordChanged();

  String administration_passwordsMustMatch();

  String administration_userAlreadyExists(String user);

  String administration_userCreated(String user);

  /**
   * DefaultRule_en fixes the English plural rule whatever the locale is. A numUsers of 1 selects
   * the "one" variant, while 0, 2 or 57 fall to the default text, and the count is also available
   * as {0}.
   */
  String administration_usersDeleted(
      @Messages.PluralCount(DefaultRule_en.class) int numUsers);

  /**
   * Uses the same fixed English rule as administration_usersDeleted: a count of 1 gives the "one"
   * variant and every other count, zero included, gives the default text.
   */
  String administration_passwordsReset(
      @Messages.PluralCount(DefaultRule_en.class) int numUsers);

  /**
   * One display label per audited action kind. Each takes no arguments, so the whole label comes
   * from the locale's text.
   */
  String audit_action_clear_audit_log();

  String audit_action_security_off();

  String audit_action_security_on();

  String audit_action_domain_security_off();

  String audit_action_domain_security_on();

  String audit_action_unauthorised_action();

  String audit_action_authenticate();

  String audit_action_create_user();

  String audit_action_modify_user();

  String audit_action_delete_users();

  String audit_action_change_password();

  String audit_action_change_passwords();

  String audit_action_delete_user();

  String audit_action_add_role();

  String audit_action_remove_role();

  String audit_action_alter_roles();

  String audit_action_alter_database_descriptor();

  String audit_action_delete_database_descriptor();

  String audit_action_create_domain();

  String audit_action_alter_domain();

  String audit_action_delete_domain();

  String audit_action_rename_domain();

  String audit_action_lock();

  String audit_action_unlock();

  String audit_action_request_unlock();

  String audit_action_license();

  String audit_action_register_proxy();

  String audit_action_schedule();

  String audit_action_clear();

  String audit_action_deploy();

  String audit_action_reset();

  String audit_action_start();

  String audit_action_stop();

  String audit_action_close();

  String audit_action_publish_project();

  String audit_action_delete_domain_projects();

  String audit_log_field_action();

  String audit_log_field_datetime();

  String audit_log_field_description();

  String audit_log_field_domain();

  String audit_log_field_environment();

  String audit_log_field_level();

  String audit_log_field_source();

  String audit_log_field_user();

  /**
   * Texts that stand in for an entry's value, as opposed to the column names in the
   * audit_log_field group just above.
   */
  String audit_log_field_entry_noUser();

  String audit_log_field_entry_remoteProxy();

  String audit_log_field_entry_remoteRITUser();

  String compactDomainSelectionWidget_domain();

  String compactDomainSelectionWidget_noDomains();

  String compactDomainSelectionWidget_noDomainsShort();

  /**
   * The signed and unsigned tooltips are separate keys, so each locale words them independently.
   */
  String integerOnlyTextBox_invalidInputTooltipSignedIntegers();

  String integerOnlyTextBox_invalidInputTooltipUnsignedIntegers();
}
