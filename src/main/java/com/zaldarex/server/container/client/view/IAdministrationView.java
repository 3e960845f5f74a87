/*
 * Declares the contract between the administration screen and its presenter. The view offers tab
 * selection, form reset, messages and log-content setters, while the nested Presenter receives the
 * user's actions.
 */
package com.zaldarex.server.container.client.view;

import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.place.Administration;
import com.zaldarex.server.container.shared.action.ChangePasswordResult;
import com.zaldarex.server.container.shared.action.UserExistsResult;
import com.zaldarex.server.container.shared.datamodel.DomainReference;

public interface IAdministrationView extends IsWidget {

  public enum Tabs {
    DOMAIN
  }

  /**
   * The view calls these from its handlers and passes callbacks for requests whose results update
   * its own fields.
   */
  public interface Presenter {
    void addUser(String userName, String newUserPassword);

    /**
     * The result reports whether the name is already taken. The view sends this request on every
     * key release in the username field.
     */
    void makeUsernameExistsRequest(String username, AsyncCallback<UserExistsResult> callback);

    void changeDefaultDomain(String userName, DomainReference defaultDomain);

    /**
     * newPassword carries the re-entered field's text, and on success the view clears both fields.
     */
    void changePassword(String userName, String newPassword,
        AsyncCallback<ChangePasswordResult> callback);

    void refreshAuditLog();

    void refreshActivityLog();

    void refreshDiagnosticLog();

    void selectTabFromPlace(Administration place);

    /**
     * Called with the place that matches a tab the user selected. Selections made through
     * selectTab do not reach it.
     */
    void updateNavigationOnTabChange(Administration tab);
  }

  public void setPresenter(Presenter presenter);

  public void cleanup();

  public void updateUsers();

  public void clearNewUserForm();

  public void setMessage(String message);

  public void setDefaultDomain(DomainReference domain);

  public void setAuditLogTabContent(Widget auditLogWidget);

  public void setActivityLogTabContent(Widget activityLogWidget);

  public void setDiagnosticLogTabContent(Widget diagnosticLogWidget);

  public void populateAvailableDomains();

  public void selectUserProfilePanel();

  public void selectNewUserPanel();

  public void selectUsersPanel();

  public void selectSecurityPanel();

  public void selectResultsPanel();

  public void selectAuditPanel();

  public void selectActivityPanel();

  public void selectDiagnosticPanel();

  public void selectDefaultPanel();

  public void selectDomainAdminPanel();

  /**
   * Maps the selected tab to a place and forwards it to updateNavigationOnTabChange.
   */
  public void updateSelectedTabUrl(SelectionEvent<Integer> event);

  /**
   * Selects a tab without reporting a navigation update.
   */
  public void selectTab(Widget child);
}
