/*
 * Manages the user list of one domain on the domain-administration screen. setDomain stores the
 * domain id and fetches the domain's users with their roles. Those rows are sorted by name and
 * pushed into the data provider that the view's grid displays. Role changes and removals arrive
 * from the view as callbacks and are sent to the server as one alter action; on success they
 * trigger a reload and a permission-check event for the domain. Every server call is built from
 * the domainId field, so setDomain must run before any edit or removal.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions.users;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.datamodel.AsyncListDataProvider;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.event.AbstractDomainAdministrationContribution;
import com.zaldarex.server.container.client.event.CheckPermissionChangesEvent;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.shared.action.AlterDomainUserRolesAction;
import com.zaldarex.server.container.shared.action.AlterDomainUserRolesResult;
import com.zaldarex.server.container.shared.action.GetDomainUsersAction;
import com.zaldarex.server.container.shared.action.GetDomainUsersResult;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.datamodel.UserRoles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class DomainUsersPresenter extends AbstractDomainAdministrationContribution
  implements IDomainUsersView.Presenter
{
    private static final GHMessages ghMessages =
      GWT.create(GHMessages.class);
    
    private final IDomainUsersView view;
    private final IClientSessionContext clientSessionContext;
    private final IViewContext viewContext;
    /**
     * Refilled on each successful reload; the view attaches its grid to this provider in
     * setPresenter.
     */
    private final AsyncListDataProvider<UserRoles> dataProvider =
      new AsyncListDataProvider<UserRoles>(null);
    
    private DomainId domainId;

    public DomainUsersPresenter(
      IDomainUsersView view,
      IClientSessionContext clientSessionContext,
      IViewContext viewContext)
    {
      // Passes DOMAIN_USER_ALTER to the base contribution.
      super(Permission.DOMAIN_USER_ALTER);
      this.view = view;
      this.clientSessionContext = clientSessionContext;
      this.viewContext = viewContext;
      // Registers this presenter with the view, which in turn binds its grid to dataProvider.
      this.view.setPresenter(this);
    }

    @Override
    public String getName()
    {
      return ghMessages.domainUsersPresenter_users();
    }

    @Override
    public void setDomain(Domain domain)
    {
      // The id must be stored before refreshData, since the fetch action is built from it.
      this.domainId = new DomainId(domain.getId());
      
      refreshData(null);
    }

    /**
     * Fetches the domain's users and replaces the grid contents. progressDialog may be null;
     * otherwise it is hidden when the call ends, on success or on failure.
     */
    private void refreshData(final Hideable progressDialog)
    {
      clientSessionContext.getDispatcher().execute(
        new GetDomainUsersAction(domainId),
        new DefaultAsyncCallback<GetDomainUsersResult>() {
          @Override
          public void onSuccess(GetDomainUsersResult result)
          {
            // Copies the result into a new list so it can be sorted before display.
            ArrayList<UserRoles> userRolesList =
              new ArrayList<UserRoles>(result.userRoles);
            // Puts null entries first, then orders by user name ignoring case, so "bob" sorts
            // before "Carol" even though a plain compare puts uppercase first.
            Collections.sort(userRolesList, new Comparator<UserRoles>() {
              @Override
              public int compare(UserRoles object1, UserRoles object2)
              {
                if (object1 == object2)
                  return 0;
                if (object1 == null)
                  return -1;
                if (object2 == null)
                  return 1;
                return String.CASE_INSENSITIVE_ORDER.compare(
                  object1.user.getName(),
                  object2.user.getName());
              }
            });
            dataProvider.setList(userRolesList);
            if (progressDialog != null)
              progressDialog.hide();
          }
          @Override
          public void onFailure(Throwable caught)
          {
            if (progressDialog != null)
              progressDialog.hide();
            // The dialog is hidden before the default failure handling runs.
            super.onFailure(caught);
          }
        });
    }

    @Override
    public Widget buildWidget(
      IClientSessionContext clientSessionContext,
      IViewContext viewContext)
    {
      // The parameters are unused; the widget comes from the view given to the constructor.
      view.fixSizing();
      return view.asWidget();
    }

    @Override
    public AsyncListDataProvider<UserRoles> getDataProvider()
    {
      return dataProvider;
    }

    @Override
    public IClientSessionContext getClientSessionContext()
    {
      return clientSessionContext;
    }

    @Override
    public void removeUserClicked(User user)
    {
      // Removal is expressed as assigning an empty role set to a one-user set.
      Set<User> users = new HashSet<User>();
      users.add(user);
      setUserDomainRoles(users, new HashSet<Role>());
    }

    @Override
    public void setUserDomainRoles(
      Set<User> users,
      Set<Role> roles)
    {
      // The progress dialog stays open across the alter call and the reload that follows, and
      // refreshData hides it when that reload ends.
      final Hideable progressDialog = viewContext.showProgressDialog();
      clientSessionContext.getDispatcher().execute(
        new AlterDomainUserRolesAction(domainId, users, roles),
        new DefaultAsyncCallback<AlterDomainUserRolesResult>() {
          @Override
          public void onSuccess(AlterDomainUserRolesResult result)
          {
            refreshData(progressDialog);
            // Fired while the reload is still in flight, because refreshData returns before its
            // result arrives.
            clientSessionContext.getEventBus().fireEvent(
              new CheckPermissionChangesEvent(domainId));
          }
          @Override
          public void onFailure(Throwable caught)
          {
            progressDialog.hide();
            super.onFailure(caught);
            // Reloads without a progress dialog so the grid matches the server again after the
            // failed change.
            refreshData(null);
          }
        });
    }

}
