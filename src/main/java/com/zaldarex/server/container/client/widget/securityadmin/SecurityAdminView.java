/*
 * Admin screen for security settings and long-term authentication tokens, built by UiBinder and
 * driven by a presenter set through setPresenter. The presenter pushes state in through setConfig,
 * setUsers, setLoading and a data provider that fills the token grid. User actions go back to the
 * presenter: a domain-level security toggle and a token delete, both only after a confirmation
 * dialog, and a token create. The view keeps the last config so the toggle knows which state to
 * ask for.
 */
package com.zaldarex.server.container.client.widget.securityadmin;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.DataGrid;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.JavascriptDateFormatter;
import com.zaldarex.server.container.client.commands.AbstractUiCommand;
import com.zaldarex.server.container.client.commands.CommandColumn;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.StaticClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.client.widget.DropDownListBox;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.datamodel.UserId;
import com.zaldarex.server.container.shared.utils.Function;

import java.util.Collections;
import java.util.List;

public class SecurityAdminView extends Composite implements ISecurityAdminPanel.ISecurityAdminView {
    
    /**
     * Shared localized message bundle used for every label, column header, dialog and alert text
     * in this view.
     */
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    interface SecurityAdminViewUiBinder extends UiBinder<Widget, SecurityAdminView> {
    }

    private static SecurityAdminViewUiBinder uiBinder = GWT.create(SecurityAdminViewUiBinder.class);

    @UiField
    Grid grid;

    @UiField
    Label enabledLabel;
    @UiField
    Label domainLevelSecurityLabel;
    @UiField
    Button domainLevelSecurityButton;

    @UiField
    Widget longTermTokensPanel;

    /**
     * Marked as provided, so the constructor must create this list box before createAndBindUi
     * runs.
     */
    @UiField(provided = true)
    DropDownListBox<User> createTokenUserListBox;
    @UiField
    TextBox createTokenUserTextBox;
    @UiField
    TextArea createTokenDescriptionBox;
    @UiField
    Button createTokenButton;

    /**
     * Provided to UiBinder like the user list box, and built in the constructor with a page size
     * and custom resources.
     */
    @UiField(provided = true)
    DataGrid<AuthenticationRecord> authenticationRecordsGrid;

    /**
     * Last config passed to setConfig, read later by the domain-level security button handler.
     */
    private SecurityConfigDetails config;
    private ISecurityAdminPanel.ISecurityAdminPresenter presenter;
    private final IViewContext viewContext;

    public SecurityAdminView(StaticClientSessionContext clientSessionContext, final IViewContext viewContext) {
        this.viewContext = viewContext;
        // Items in the drop-down are shown by user name.
        createTokenUserListBox = new DropDownListBox<>(new Function<User, String>(){
            @Override
            public String apply(User from) {
                return from.getName();
            }
        });
        // A page size of Integer.MAX_VALUE puts every record on one page, so the grid never pages.
        authenticationRecordsGrid = new DataGrid<>(Integer.MAX_VALUE, Client.getResources().customDataGridResources());
        // Binding must come after the provided fields are built, because UiBinder takes those
        // instances as they are, and before any use of the bound fields such as grid below.
        initWidget(uiBinder.createAndBindUi(this));
        // Sets the first column of the settings grid to a fixed width.
        grid.getColumnFormatter().setWidth(0, "150");

        Column<AuthenticationRecord, String> tokenColumn = new Column<AuthenticationRecord, String>(new TextCell()) {
            @Override
            public String getValue(AuthenticationRecord object) {
                return object.token.token;
            }
        };
        authenticationRecordsGrid.addColumn(tokenColumn, ghMessages.securityAdminView_tokenColumn());
        authenticationRecordsGrid.setColumnWidth(tokenColumn, "300px");

        authenticationRecordsGrid.addColumn(new Column<AuthenticationRecord, String>(new TextCell()) {
            @Override
            public String getValue(AuthenticationRecord object) {
                return object.userId.name;
            }
        }, ghMessages.securityAdminView_userColumn());

        authenticationRecordsGrid.addColumn(new Column<AuthenticationRecord, String>(new TextCell()) {
            // One formatter instance is created with the column and reused for every row.
            private final JavascriptDateFormatter formatter = new JavascriptDateFormatter();
            @Override
            public String getValue(AuthenticationRecord object) {
                // Long.MAX_VALUE marks a token that never expires and is shown as text, not as a
                // date; any other value is formatted as a timestamp.
                return object.expiry == Long.MAX_VALUE ? ghMessages.securityAdminView_expiryNever() : formatter.formatTimestamp(object.expiry);
            }            
        }, ghMessages.securityAdminView_expiryColumn());
        
        Column<AuthenticationRecord, String> descriptionColumn = new Column<AuthenticationRecord, String>(new TextCell()) {
            @Override
            public String getValue(AuthenticationRecord object) {
                return object.description;
            }
        };
        authenticationRecordsGrid.addColumn(descriptionColumn,  ghMessages.securityAdminView_descriptionColumn());
        authenticationRecordsGrid.setColumnWidth(descriptionColumn, "200px");

        // Delete column: clicking asks for confirmation naming the token and user, and only OK
        // passes the record to the presenter, so presenter must already be set.
        CommandColumn<AuthenticationRecord> deleteTokenColumn = new CommandColumn<AuthenticationRecord>(new AbstractUiCommand<AuthenticationRecord>(ghMessages.securityAdminView_deleteToken(), Client.getResources().delete()) {
            @Override
            public void execute(AuthenticationRecord record) {
                viewContext.confirm(ghMessages.securityAdminView_confirmDeleteToken(record.token.token, record.userId.name), new ConfirmDialog.ResponseCallback() {
                    public void ok() {
                        presenter.deleteToken(record);
                    }
                    // Cancel leaves the token in place and does nothing.
                    public void cancel() {
                    }
                });
            }
        });
        authenticationRecordsGrid.addColumn(deleteTokenColumn);
        authenticationRecordsGrid.setColumnWidth(deleteTokenColumn, "40px");
    }

    public void setPresenter(ISecurityAdminPanel.ISecurityAdminPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setConfig(SecurityConfigDetails config) {
        this.config = config;

        // With security enabled, the label and button text reflect the current domain-level state,
        // and the button offers the opposite action, for example "disable" while enabled.
        if (config.securityEnabled) {
            enabledLabel.setText(ghMessages.securityAdminView_enabledYes());
            String domainLevelSecurityText;
            String domainLevelSecurityButtonText;
            if (config.domainLevelSecurityEnabled) {
                domainLevelSecurityText = ghMessages.securityAdminView_domainLevelSecurityEnabled();
                domainLevelSecurityButtonText = ghMessages.securityAdminView_domainLevelSecurityDisable();
            }
            else {
                domainLevelSecurityText = ghMessages.securityAdminView_domainLevelSecurityDisabled();
                domainLevelSecurityButtonText = ghMessages.securityAdminView_domainLevelSecurityEnable();
            }
            domainLevelSecurityLabel.setText(domainLevelSecurityText);
            domainLevelSecurityButton.setText(domainLevelSecurityButtonText);
            domainLevelSecurityButton.setVisible(true);
        }
        else {
            enabledLabel.setText(ghMessages.securityAdminView_enabledNo());
            domainLevelSecurityLabel.setText(ghMessages.securityAdminView_domainLevelSecurityDisabled());
        }
    }
    
    @Override
    public void setLongTermTokensVisible(boolean visible) {
        longTermTokensPanel.setVisible(visible);
    }
    
    @Override
    public void setUsers(List<User> users) {
        // Once a user list is supplied, the free-text user box is hidden and the drop-down is
        // shown instead.
        createTokenUserTextBox.setVisible(false);
        createTokenUserListBox.setVisible(true);
        createTokenUserListBox.setItems(users);
    }
    
    @Override
    public void setAuthenticationRecordsProvider(AbstractDataProvider<AuthenticationRecord> provider) {
        // The provider takes over the grid's rows; the view does not hold the records itself.
        provider.addDataDisplay(authenticationRecordsGrid);
    }
    
    @UiHandler(value={"domainLevelSecurityButton"})
    protected void onDomainLevelSecurityButtonClick(ClickEvent e) {
        String changeDomainLevelSecurityWarningMessage;
        // Requires setConfig to have run, since config is read here; the warning text matches the
        // state the click would switch to.
        boolean domainLevelSecurityEnabled = !config.domainLevelSecurityEnabled; // the state to change to 
        if (domainLevelSecurityEnabled) {
            changeDomainLevelSecurityWarningMessage = ghMessages.securityAdminView_domainLevelSecurityEnableMessage();
        } else {
            changeDomainLevelSecurityWarningMessage = ghMessages.securityAdminView_domainLevelSecurityDisableMessage();
        }
        ConfirmDialog domainLevelSecurityWarningdialog = new ConfirmDialog(changeDomainLevelSecurityWarningMessage, new ConfirmDialog.ResponseCallback() {
            public void ok() {
                // The target state is the inverse of the config flag as it is when OK is pressed,
                // passed with the number of available domains.
                presenter.onDomainLevelSecurityEnablementChangeClicked(!config.domainLevelSecurityEnabled, Client.getAvailableDomains().size());
            }
            public void cancel() {
            }
        });
        domainLevelSecurityWarningdialog.center();
    }

    
    @UiHandler(value={"createTokenButton"})
    protected void onCreateTokenButtonClick(ClickEvent e) {
        // With no drop-down selection, a user is built from the text box value with an empty set
        // of roles; otherwise the selected user is used.
        User user = createTokenUserListBox.getSelectedItem() == null ? new User(createTokenUserTextBox.getValue(), Collections.<String> emptySet()) : createTokenUserListBox.getSelectedItem();
        presenter.createToken(user, createTokenDescriptionBox.getValue());
    }
    
    @Override
    public void onTokenCreated(UserId userId, SecurityToken token) {
        // Only the description is cleared after success; the chosen user stays selected for the
        // next token.
        createTokenDescriptionBox.setValue("");
        viewContext.alert(null, ghMessages.securityAdminView_tokenCreated(userId.name, token.token));
    }
    
    @Override
    public void onTokenDeleted( UserId userId, SecurityToken token) {
        // Reports the removed token and its user in an alert with no title.
        viewContext.alert(null, ghMessages.securityAdminView_tokenDeleted(userId.name, token.token));
    }
    
    @Override
    public void setLoading(boolean loading) {
        // The whole settings grid is hidden while loading and shown again when loading ends.
        grid.setVisible(!loading);
    }


    @Override
    public Hideable showProgressDialog() {
        // The dialog is centered and returned as a Hideable, so the caller is the one that closes
        // it.
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.center();
        return progressDialog;
    }

}
