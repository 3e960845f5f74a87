/*
 * Builds the administration screen as a tab panel, and the constructor removes tabs based on the
 * session's permissions and on whether security is enabled. When the user selects a tab,
 * updateSelectedTabUrl passes the matching place to the Presenter. Selections made from code go
 * through selectTab, which switches off the shared allowPageReload flag so that no navigation
 * update is sent. The profile and new-user forms enable their buttons only while their two
 * password fields match. Password changes, user creation, username checks and default-domain
 * changes are all handed to the Presenter. setPresenter must be called before any tab or form
 * event.
 */
package com.zaldarex.server.container.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TabLayoutPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.DomainReferenceRenderer;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.place.Administration;
import com.zaldarex.server.container.client.presenter.UsersPresenter;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.widget.DropDownListBox;
import com.zaldarex.server.container.client.widget.domainadmin.IDomainAdmin;
import com.zaldarex.server.container.client.widget.resultsdb.IResultsDatabaseDescriptors;
import com.zaldarex.server.container.client.widget.securityadmin.ISecurityAdminPanel;
import com.zaldarex.server.container.shared.action.ChangePasswordResult;
import com.zaldarex.server.container.shared.action.UserExistsResult;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Collections;
import java.util.List;

public class AdministrationView extends ResizeComposite implements IAdministrationView {

  private static final GHMessages GH_MESSAGES = GWT.create(GHMessages.class);

  private static final Binder binder = GWT.create(Binder.class);

  interface Binder extends UiBinder<Widget, AdministrationView> {}

  @UiField CaptionPanel changePasswordPanel;
  @UiField PasswordTextBox newPassword;
  @UiField PasswordTextBox reenteredPassword;
  @UiField TextBox userName;
  /**
   * Marked provided, so the constructor must create it before createAndBindUi runs. It stays
   * disabled until setDomains receives a non-empty list.
   */
  @UiField(provided=true) DropDownListBox<DomainReference> defaultDomain;
  @UiField PasswordTextBox newUserPassword;
  @UiField PasswordTextBox newUserReenteredPassword;
  @UiField Button addUser;
  @UiField Button changePassword;
  @UiField Label messagePanel;
  @UiField Label user;
  @UiField TabLayoutPanel tabPanel;
  @UiField FlowPanel newUsersHolder;
  @UiField FlowPanel userProfileHolder;
  @UiField SimplePanel auditLogPanel;
  @UiField SimplePanel activityLogPanel;
  @UiField SimplePanel diagnosticLogPanel;
  @UiField SimplePanel securityAdminHolder;
  @UiField SimplePanel domainAdminHolder;
  @UiField SimplePanel resultsDatabaseDescriptorsHolder;
  @UiField LicenceView licenceView;
  @UiField UsersView usersView;

  /**
   * Null until setPresenter is called. The selection and form handlers use it without a null
   * check.
   */
  private Presenter presenter;

  private final IClientSessionContext clientSessionContext;
  private final IViewContext viewOperations;
  /**
   * Created only when the users tab survives the constructor's permission checks, and otherwise
   * left null, which updateUsers checks for.
   */
  private IUsersView.Presenter usersPresenter;
  private final IResultsDatabaseDescriptors resultsDatabaseDescriptorsTab;
  /**
   * Read by the first selection handler: while false, a tab selection does not reach
   * updateSelectedTabUrl. selectTab and the removal of tab 0 switch it off for the length of their
   * call.
   */
  private boolean allowPageReload = true;

  public AdministrationView(final IClientSessionContext clientSessionContext,
      final IViewContext viewOperations,
      final ISecurityAdminPanel securityAdminTab, final IDomainAdmin domainAdminTab,
      final IResultsDatabaseDescriptors resultsDatabaseDescriptorsTab) {
    this.clientSessionContext = clientSessionContext;
    this.viewOperations = viewOperations;
    this.resultsDatabaseDescriptorsTab = resultsDatabaseDescriptorsTab;
    // Must exist before createAndBindUi because the template uses this instance rather than
    // creating its own.
    defaultDomain = new DropDownListBox<DomainReference>(new DomainReferenceRenderer());
    initWidget(binder.createAndBindUi(this));

    // Defaults.
    defaultDomain.setEnabled(false);
    resetMessage();

    // The user label stays empty when the session has no user.
    final User currentUser = clientSessionContext.getUser();
    if (currentUser != null) {
      user.setText(currentUser.getName());
    }

    // Registered first and for every session. It is the only handler that turns a selection into a
    // navigation update, and it honours allowPageReload.
    tabPanel.addSelectionHandler(new SelectionHandler<Integer>() {

      @Override
      public void onSelection(final SelectionEvent<Integer> event) {
        if (allowPageReload) {
          updateSelectedTabUrl(event);
        }
      }
    });
    // Tabs are removed by index from highest to lowest, so each removal leaves the lower indices
    // unchanged and every index still names its position in the UiBinder template. For example,
    // removing 9 and then 7 keeps index 5 pointing at the same tab. Inserting or reordering tabs
    // in the template means these indices must change too.
    if (!clientSessionContext.hasPermission(Permission.DIAGNOSTIC_LOG_VIEW)) {
      tabPanel.remove(9);
    } else {
      // Refreshes the diagnostic log each time its tab is selected. The tab is matched by widget
      // rather than index, because the index shifts with the removals below.
      tabPanel.addSelectionHandler(new SelectionHandler<Integer>() {
        @Override
        public void onSelection(SelectionEvent<Integer> event) {
          if (diagnosticLogPanel.equals(tabPanel.getWidget(event.getSelectedItem()))) {
            presenter.refreshDiagnosticLog();
          }
        }
      });
    }
    if (!clientSessionContext.hasPermission(Permission.ACTIVITY_LOG_VIEW)) {
      tabPanel.remove(8);
    } else {
      tabPanel.addSelectionHandler(new SelectionHandler<Integer>() {
        @Override
        public void onSelection(SelectionEvent<Integer> event) {
          if (activityLogPanel.equals(tabPanel.getWidget(event.getSelectedItem()))) {
            presenter.refreshActivityLog();
          }
        }
      });
    }
    if (!clientSessionContext.hasPermission(Permission.AUDIT_LOG_VIEW)) {
      tabPanel.remove(7);
    } else {
      tabPanel.addSelectionHandler(new SelectionHandler<Integer>() {
        @Override
        public void onSelection(SelectionEvent<Integer> event) {
          if (auditLogPanel.equals(tabPanel.getWidget(event.getSelectedItem()))) {
            presenter.refreshAuditLog();
          }
        }
      });
    }
    // Index 6 is removed for every session, whatever its permissions.
    tabPanel.remove(6);
    // The results database widget is put into its holder only when that tab is kept.
    if (clientSessionContext.hasPermission(Permission.DATABASE_DESCRIPTORS_EDIT)) {
      resultsDatabaseDescriptorsHolder.setWidget(resultsDatabaseDescriptorsTab);
    } else {
      tabPanel.remove(5);
    }
    if (!clientSessionContext.hasPermission(Permission.DOMAIN_CREATE)
        && !clientSessionContext.hasPermission(Permission.DOMAIN_EDIT)) {
      tabPanel.remove(4);
    } else {
      domainAdminHolder.setWidget(domainAdminTab);
    }
    if (clientSessionContext.hasPermission(Permission.SECURITY_ADMIN)) {
      // The security widget is attached and started each time its tab is selected, not at
      // construction, so start runs again on every revisit.
      tabPanel.addSelectionHandler(new SelectionHandler<Integer>() {
        @Override
        public void onSelection(final SelectionEvent<Integer> event) {
          if (securityAdminHolder.equals(tabPanel.getWidget(event.getSelectedItem()))) {
            securityAdminHolder.setWidget(securityAdminTab);
            securityAdminTab.start();
          }
        }
      });
    } else {
      tabPanel.remove(3);
    }
    // The users, new-user and profile tabs also require security to be enabled on the client.
    if (!clientSessionContext.hasPermission(Permission.USER_ADMIN_ALTER)
        || !Client.isSecurityEnabled()) {
      tabPanel.remove(2);
    } else {
      // Started here, so the users view is filled before its tab is first shown.
      usersPresenter =
          new UsersPresenter(clientSessionContext, viewOperations, usersView, GH_MESSAGES);
      usersPresenter.start();
    }
    if (!clientSessionContext.hasPermission(Permission.USER_CREATE) || !Client.isSecurityEnabled()) {
      tabPanel.remove(1);
    }
    if (!clientSessionContext.hasPermission(Permission.USER_PROFILE_ALTER)
        || !Client.isSecurityEnabled()) {
      // Removing tab 0 can change the selected tab. Clearing the flag keeps that change from being
      // reported as a navigation update.
      allowPageReload = false;
      tabPanel.remove(0);
      allowPageReload = true;
    } else {
      // The profile tab stays, but the password section is hidden without the password-alter
      // permission.
      if (!clientSessionContext.hasPermission(Permission.USER_PROFILE_ALTER_PASSWORD)) {
        changePasswordPanel.setVisible(false);
      }
    }

    // Both loads run whether or not their tabs were kept.
    domainAdminTab.loadDomains();
    resultsDatabaseDescriptorsTab.loadResultsDatabaseDescriptors();
  }

  @Override
  public void updateSelectedTabUrl(SelectionEvent<Integer> event) {
    if (userProfileHolder.equals(tabPanel.getWidget(event.getSelectedItem()))) {
      presenter.updateNavigationOnTabChange(Administration.PROFILE);
    } else if (newUsersHolder.equals(tabPanel.getWidget(event.getSelectedItem()))) {
      presenter.updateNavigationOnTabChange(Administration.NEWUSER);
    } else if (usersView.equals(tabPanel.getWidget(event.getSelectedItem()))) {
      presenter.updateNavigationOnTabChange(Administration.USERS);
    } else if (securityAdminHolder.equals(tabPanel.getWidget(event.getSelectedItem()))) {
      presenter.updateNavigationOnTabChange(Administration.SECURITY);
    } else if (domainAdminHolder.equals(tabPanel.getWidget(event.getSelectedItem()))) {
      presenter.updateNavigationOnTabChange(Administration.DOMAIN);
    } else if (resultsDatabaseDescriptorsHolder
        .equals(tabPanel.getWidget(event.getSelectedItem()))) {
      presenter.updateNavigationOnTabChange(Administration.RESULTS);
    } else if (auditLogPanel.equals(tabPanel.getWidget(event.getSelectedItem()))) {
      presenter.updateNavigationOnTabChange(Administration.AUDIT);
    } else if (activityLogPanel.equals(tabPanel.getWidget(event.getSelectedItem()))) {
      presenter.updateNavigationOnTabChange(Administration.ACTIVITY);
    } else if (diagnosticLogPanel.equals(tabPanel.getWidget(event.getSelectedItem()))) {
      presenter.updateNavigationOnTabChange(Administration.DIAGNOSTIC);
    }
  }

  @Override
  public void populateAvailableDomains() {
    // A null list is treated as empty, which leaves the drop-down disabled with the no-domains
    // text.
    final List<DomainReference> availableDomains = Client.getAvailableDomains();
    if (availableDomains != null) {
      setDomains(availableDomains);
    } else {
      setDomains(Collections.<DomainReference>emptyList());
    }
  }

  /**
   * Replaces the items. An empty list disables the drop-down and shows an explanatory text, while
   * any other list enables it.
   */
  public void setDomains(final List<DomainReference> domains) {
    defaultDomain.setItems(domains);
    boolean empty = domains.isEmpty();
    if (empty) {
      defaultDomain.disable(GH_MESSAGES.compactDomainSelectionWidget_noDomains());
    } else {
      defaultDomain.setEnabled(true);
    }
  }

  @Override
  public void setPresenter(final Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void cleanup() {
    viewOperations.removeAllButtons();
  }

  /**
   * Each select method repeats the test the constructor used to keep that tab, so it only selects
   * a tab that exists. Without the permission it does nothing.
   */
  @Override
  public void selectDomainAdminPanel() {
    if (clientSessionContext.hasPermission(Permission.DOMAIN_CREATE)
        || clientSessionContext.hasPermission(Permission.DOMAIN_EDIT)) {
      selectTab(domainAdminHolder);
    }
  }

  @Override
  public void selectUserProfilePanel() {
    if (clientSessionContext.hasPermission(Permission.USER_PROFILE_ALTER)
        && Client.isSecurityEnabled()) {
      selectTab(userProfileHolder);
    }
  }

  @Override
  public void selectNewUserPanel() {
    if (clientSessionContext.hasPermission(Permission.USER_CREATE) && Client.isSecurityEnabled()) {
      selectTab(newUsersHolder);
    }
  }

  @Override
  public void selectUsersPanel() {
    if (clientSessionContext.hasPermission(Permission.USER_ADMIN_ALTER)
        && Client.isSecurityEnabled()) {
      selectTab(usersView);
    }
  }

  @Override
  public void selectSecurityPanel() {
    if (clientSessionContext.hasPermission(Permission.SECURITY_ADMIN)) {
      selectTab(securityAdminHolder);
    }
  }

  @Override
  public void selectResultsPanel() {
    if (clientSessionContext.hasPermission(Permission.DATABASE_DESCRIPTORS_EDIT)) {
      selectTab(resultsDatabaseDescriptorsHolder);
    }
  }

  @Override
  public void selectAuditPanel() {
    if (clientSessionContext.hasPermission(Permission.AUDIT_LOG_VIEW)) {
      selectTab(auditLogPanel);
    }
  }

  @Override
  public void selectActivityPanel() {
    if (clientSessionContext.hasPermission(Permission.ACTIVITY_LOG_VIEW)) {
      selectTab(activityLogPanel);
    }
  }

  @Override
  public void selectDiagnosticPanel() {
    if (clientSessionContext.hasPermission(Permission.DIAGNOSTIC_LOG_VIEW)) {
      selectTab(diagnosticLogPanel);
    }
  }

  @Override
  public void selectDefaultPanel() {
    selectTab(tabPanel.getWidget(0));
  }

  @Override
  public void selectTab(Widget child) {
    allowPageReload = false;
    tabPanel.selectTab(child);
    allowPageReload = true;
  }

  @UiHandler("addUser")
  void onAddUserClick(final ClickEvent event) {
    addUser();
  }

  @UiHandler( { "userName", "newUserReenteredPassword", "newUserPassword" })
  void onAddUserReturn(final KeyDownEvent event) {
    // Enter submits only while the button is enabled, so the key path follows the same checks as a
    // click.
    if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER && addUser.isEnabled()) {
      addUser();
    }
  }

  @UiHandler("defaultDomain")
  void onDefaultDomainChanged(final ChangeEvent event) {
    changeDefaultDomain();
  }

  private void changeDefaultDomain() {
    // A null selection is reset to the session's current domain instead of being sent to the
    // presenter.
    final DomainReference domain = defaultDomain.getSelectedItem();
    if (domain == null) {
      defaultDomain.setSelectedItem(clientSessionContext.getDomain());
    } else {
      presenter.changeDefaultDomain(clientSessionContext.getUser().getName(),
          defaultDomain.getSelectedItem());
    }
  }

  @Override
  public void setDefaultDomain(final DomainReference domain) {
    defaultDomain.setSelectedItem(domain);
  }

  @UiHandler("changePassword")
  void onChangePasswordClick(final ClickEvent event) {
    changePassword();
  }

  @UiHandler( { "newPassword", "reenteredPassword" })
  void onChangePasswordReturn(final KeyDownEvent event) {
    if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER && changePassword.isEnabled()) {
      changePassword();
    }
  }

  private void changePassword() {
    // Sends the re-entered field as the new password. On success both fields are cleared and a
    // confirmation message is shown.
    presenter.changePassword(clientSessionContext.getUser().getName(), reenteredPassword.getText(),
        new DefaultAsyncCallback<ChangePasswordResult>() {
          @Override
          public void onSuccess(final ChangePasswordResult result) {
            newPassword.setText("");
            reenteredPassword.setText("");
            messagePanel.setText(GH_MESSAGES.administration_passwordChanged());
          }
        });
  }

  @UiHandler( { "reenteredPassword", "newPassword" })
  void onPasswordFieldBlur(final BlurEvent event) {
    // Compares the fields exactly: "abc" and "abd" disable the button, while two empty fields
    // count as equal and enable it.
    changePassword.setEnabled(newPassword.getText().equals(reenteredPassword.getText()));
  }

  @UiHandler( { "reenteredPassword", "newPassword" })
  void onPasswordFieldKey(final KeyUpEvent event) {
    changePassword.setEnabled(newPassword.getText().equals(reenteredPassword.getText()));
  }

  @UiHandler( { "newUserReenteredPassword", "newUserPassword" })
  void onNewUserPasswordFieldBlur(final BlurEvent event) {
    // Same exact comparison for the new-user pair, driving addUser.
    addUser.setEnabled(newUserPassword.getText().equals(newUserReenteredPassword.getText()));
  }

  @UiHandler( { "newUserReenteredPassword", "newUserPassword" })
  void onNewUserPasswordFieldKey(final KeyUpEvent event) {
    addUser.setEnabled(newUserPassword.getText().equals(newUserReenteredPassword.getText()));
  }

  @UiHandler("reenteredPassword")
  void onReenteredPasswordFieldBlur(final BlurEvent event) {
    // Only leaving the re-entered field shows or clears the mismatch message. Leaving the first
    // field just toggles the button.
    if (!newPassword.getText().equals(reenteredPassword.getText())) {
      messagePanel.setText(GH_MESSAGES.administration_passwordsMustMatch());
    } else {
      resetMessage();
    }
  }

  @UiHandler("userName")
  void onUserNameChange(final KeyUpEvent event) {
    // Every key release sends an existence check for the current text. The reply sets or clears
    // the message and sets addUser enabled to the opposite of exists, which replaces whatever the
    // password handlers last set.
    final String username = userName.getText();
    presenter.makeUsernameExistsRequest(username,
        new DefaultAsyncCallback<UserExistsResult>() {
          @Override
          public void onSuccess(final UserExistsResult result) {
            final boolean exists = result.isExists();
            setMessage(exists ? GH_MESSAGES.administration_userAlreadyExists(username) : "");
            addUser.setEnabled(!exists);
          }
        });
  }

  private void addUser() {
    presenter.addUser(userName.getText(), newUserReenteredPassword.getText());
  }

  @Override
  public void clearNewUserForm() {
    userName.setText("");
    newUserPassword.setText("");
    newUserReenteredPassword.setText("");
  }

  private void resetMessage() {
    messagePanel.setText("");
  }

  @Override
  public void setMessage(final String message) {
    messagePanel.setText(message);
  }

  @Override
  public void updateUsers() {
    // Does nothing when the users tab was removed and no users presenter exists.
    if (usersPresenter != null) {
      usersPresenter.updateUsers();
    }
  }

  @Override
  public void setAuditLogTabContent(Widget auditLogWidget) {
    this.auditLogPanel.setWidget(auditLogWidget);
  }

  @Override
  public void setActivityLogTabContent(Widget activityLogWidget) {
    this.activityLogPanel.setWidget(activityLogWidget);
  }

  @Override
  public void setDiagnosticLogTabContent(Widget diagnosticLogWidget) {
    this.diagnosticLogPanel.setWidget(diagnosticLogWidget);
  }
}
