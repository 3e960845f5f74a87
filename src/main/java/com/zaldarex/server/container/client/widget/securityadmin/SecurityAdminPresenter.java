/*
 * Drives the security admin view through dispatcher actions. start() calls loadConfig, which sends
 * two independent async requests, one for the security config and one for the users and token
 * records; their results may arrive in either order. The loaded config is kept in a field for
 * later toggles. The token records sit in a list data provider whose list is edited in place when
 * tokens are created or deleted. Every write shows a progress dialog that is hidden on both
 * success and failure before default failure handling runs.
 */
package com.zaldarex.server.container.client.widget.securityadmin;

import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.ListDataProvider;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.UserComparator;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.shared.action.CreateSecurityTokenAction;
import com.zaldarex.server.container.shared.action.CreateSecurityTokenResult;
import com.zaldarex.server.container.shared.action.DeleteSecurityTokenAction;
import com.zaldarex.server.container.shared.action.DeleteSecurityTokenResult;
import com.zaldarex.server.container.shared.action.GetSecurityConfigAction;
import com.zaldarex.server.container.shared.action.GetSecurityConfigResult;
import com.zaldarex.server.container.shared.action.GetSecurityTokensAction;
import com.zaldarex.server.container.shared.action.GetSecurityTokensResult;
import com.zaldarex.server.container.shared.action.SetSecurityConfigAction;
import com.zaldarex.server.container.shared.action.SetSecurityConfigResult;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SecurityAdminPresenter implements ISecurityAdminPanel, ISecurityAdminPanel.ISecurityAdminPresenter {

    private final IClientSessionContext clientSessionContext;
    private final ISecurityAdminView view;

    /**
     * This field is set only by a successful config load.
     * onDomainLevelSecurityEnablementChangeClicked reads it, so it needs that load to have
     * completed.
     */
    private SecurityConfigDetails config;
    /**
     * A new provider is created on each tokens load. createToken and deleteToken then edit its
     * list.
     */
    private ListDataProvider<AuthenticationRecord> authRecordsProvider;

    public SecurityAdminPresenter(IClientSessionContext clientSessionContext, ISecurityAdminView view,
            int numberOfDomains) {
        this.clientSessionContext = clientSessionContext;
        this.view = view;
    }

    @Override
    public void start() {
        loadConfig();
    }

    private void loadConfig() {
        // The loading flag covers only the config request; the tokens request never touches it.
        view.setLoading(true);
        clientSessionContext.getDispatcher().execute(new GetSecurityConfigAction(), new DefaultAsyncCallback<GetSecurityConfigResult>() {
            @Override
            public void onSuccess(GetSecurityConfigResult result) {
                config = result.config;
                view.setConfig(config);
                // Long-term tokens are shown only while security is enabled in the loaded config.
                view.setLongTermTokensVisible(config.securityEnabled);
                view.setLoading(false);
            }

            @Override
            public void onFailure(Throwable caught) {
                // Loading is cleared first so the view does not stay in its loading state after an
                // error.
                view.setLoading(false);
                super.onFailure(caught);
            }
        });
        clientSessionContext.getDispatcher().execute(new GetSecurityTokensAction(), new DefaultAsyncCallback<GetSecurityTokensResult>() {
            @Override
            public void onSuccess(GetSecurityTokensResult result) {
                // Users are sorted in a copy with UserComparator, and setUsers is skipped when the
                // result has none.
                if (result.users != null) {
                    List<User> users = new ArrayList<User>(result.users);
                    Collections.sort(users, new UserComparator());
                    view.setUsers(users);
                }
                // The records are copied so that later additions and removals change this list,
                // not the result's own list.
                List<AuthenticationRecord> records = new ArrayList<AuthenticationRecord>(result.records);
                authRecordsProvider = new ListDataProvider<AuthenticationRecord>(records);
                view.setAuthenticationRecordsProvider(authRecordsProvider);
            }
        });
    }

    @Override
    public void onDomainLevelSecurityEnablementChangeClicked(boolean value, int availableDomains) {
        // The new config keeps the current securityEnabled value and takes the clicked value as
        // its second argument.
        SecurityConfigDetails newConfig = new SecurityConfigDetails(config.securityEnabled,
                value);
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.center();
        final SetSecurityConfigAction action = new SetSecurityConfigAction(newConfig, availableDomains);
        clientSessionContext.getDispatcher().execute(
                action, new DefaultAsyncCallback<SetSecurityConfigResult>() {
            @Override
            public void onSuccess(SetSecurityConfigResult result) {
                // After success the config is reloaded so the view shows the server's state. The
                // returned permissions are then stored under the domainId read from the action.
                loadConfig();
                progressDialog.hide();
                DomainId domainId = action.domainId;
                clientSessionContext.setPermissions(domainId, result.permissions);
            }

            @Override
            public void onFailure(Throwable caught) {
                progressDialog.hide();
                super.onFailure(caught);
            }
        });
    }

    @Override
    public void createToken(User user, String description) {
        // The progress dialog comes from the view here, while the domain toggle builds its own
        // ProgressDialog.
        final Hideable progressDialog = view.showProgressDialog();
        final CreateSecurityTokenAction action = new CreateSecurityTokenAction(user, description);
        clientSessionContext.getDispatcher().execute(action,
                new DefaultAsyncCallback<CreateSecurityTokenResult>() {
                    @Override
                    public void onSuccess(CreateSecurityTokenResult result) {
                        progressDialog.hide();
                        view.onTokenCreated(result.record.userId, result.record.token);
                        // The new record is appended to the provider's list, so displays attached
                        // to the provider receive it.
                        authRecordsProvider.getList().add(result.record);
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        progressDialog.hide();
                        super.onFailure(caught);
                    }
                });
    }

    @Override
    public void deleteToken(final AuthenticationRecord record) {
        final Hideable progressDialog = view.showProgressDialog();
        // The server request identifies the token only. On success the same record object is
        // removed from the list by equals.
        final DeleteSecurityTokenAction action = new DeleteSecurityTokenAction(record.token);
        clientSessionContext.getDispatcher().execute(action,
                new DefaultAsyncCallback<DeleteSecurityTokenResult>() {
                    @Override
                    public void onSuccess(DeleteSecurityTokenResult result) {
                        progressDialog.hide();
                        view.onTokenDeleted(record.userId, record.token);
                        authRecordsProvider.getList().remove(record);
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        progressDialog.hide();
                        super.onFailure(caught);
                    }
                });
    }

    @Override
    public Widget asWidget() {
        // The presenter exposes the view's widget as the panel's widget.
        return view.asWidget();
    }

}
