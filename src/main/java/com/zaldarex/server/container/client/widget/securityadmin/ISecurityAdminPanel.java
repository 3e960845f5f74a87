/*
 * Defines the contract for the security admin panel. start() begins work on the panel. The
 * presenter side receives user actions: toggling domain-level security and creating or deleting
 * tokens. The view side lets the presenter push in the config, the users, token changes and a data
 * provider of authentication records. It also lets the presenter show a loading state or a
 * progress dialog.
 */
package com.zaldarex.server.container.client.widget.securityadmin;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.datamodel.UserId;

import java.util.List;

public interface ISecurityAdminPanel extends IsWidget {

    void start();

    public interface ISecurityAdminPresenter {

        /**
         * The domain count is passed along with the new enablement value so the implementation can
         * send it with the config change.
         */
        void onDomainLevelSecurityEnablementChangeClicked(boolean enabled, int numberOfDomains);

        void createToken(User user, String description);

        void deleteToken(AuthenticationRecord record);

    }

    public interface ISecurityAdminView extends IsWidget {

        void setConfig(SecurityConfigDetails config);

        void setLongTermTokensVisible(boolean visible);

        void setUsers(List<User> users);

        void onTokenCreated(UserId userId, SecurityToken token);

        void onTokenDeleted(UserId userId, SecurityToken token);

        void setAuthenticationRecordsProvider(AbstractDataProvider<AuthenticationRecord> authRecordsProvider);

        void setLoading(boolean loading);

        /**
         * The returned handle lets the caller close the progress dialog once its request has
         * finished.
         */
        Hideable showProgressDialog();

    }

}
