/*
 * Shows a modal login popup over a styled glass pane and sends the entered username and password
 * to the server as an AuthenticationAction. Enter in either field or a click on the button hides
 * the form and centers a progress dialog, then defers the dispatch so that dialog renders first.
 * On success the popup is hidden and the token, timeout and user go to the callback given at
 * construction. On a rejected login or an RPC failure the same instance is centered again, with
 * its fields intact, so the user can retry.
 */
package com.zaldarex.server.container.client.view.dialog.login;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.Resources;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.shared.action.AuthenticationAction;
import com.zaldarex.server.container.shared.action.AuthenticationResult;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;

/**
 * Modal login dialog. It is shown again after a failed login attempt and is hidden once the user has logged in.
 */
public class LoginDialog extends PopupPanel
{
	interface Binder extends UiBinder<Widget, LoginDialog>
	{}

	private static final Binder binder = GWT.create(Binder.class);
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    private final LoginResources resources = GWT.create(LoginResources.class);
    private final Resources containerResources = Client.getResources();

    @UiField Label messagePanel;
	@UiField TextBox username;
	@UiField PasswordTextBox password;
	@UiField Button login;
	@UiField HTMLPanel ibmLicense;
	
	private final LoginCompleteCallback callback;

    public LoginDialog(LoginCompleteCallback callback)
    {
    	this.callback = callback;
        // The bound UI must exist before the next lines, because ibmLicense stays null until
        // createAndBindUi fills the @UiField members.
        setWidget(binder.createAndBindUi(this));

        DivElement div = Document.get().createDivElement();
        div.setInnerHTML(ghMessages.loginDialog_licensedMaterials());
        ibmLicense.getElement().appendChild(div);
        
        addStyleName(resources.style().loginDialog());
        addStyleName(containerResources.zIndexStyle().loginDialog());
        setModal(true);
        setGlassEnabled(true);

        // Style the glass pane behind the dialog
        getGlassElement().addClassName(Client.getResources().style().loginGlassPane());
        
        // center() also shows the popup, so the focus call below runs on a visible, attached
        // field.
        center();

        username.setFocus(true);
    }

    @UiHandler({"username", "password"})
    void returnPressed(KeyUpEvent event) 
    {
        // Key-up fires for every key in both boxes; only Enter starts a login, so typing does not
        // submit.
        if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER) 
        	attemptLogin();
    }

    @UiHandler("login")
    void loginClicked(ClickEvent event) 
    {
    	attemptLogin();
    }
    
    private void attemptLogin()
    {
    	Log.debug("Attempting to log in as "+username.getValue());
    	// Only hides the form while the request runs; the widget and its entered values are kept
    	// for the retry paths below.
    	hide();
        
        final ProgressDialog progressDialog = new ProgressDialog(ghMessages.loginDialog_loggingInInfo());
        progressDialog.center();
        
        // This scheduled command ensures that the progress dialog is completely displayed before communication with the server starts:
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand()
    	{
			@Override
	    	public void execute()
			{	    	
				// Username and password are read here, when the deferred command runs, not when
				// the button was pressed.
				Client.getDispatcher().execute(new AuthenticationAction(username.getText(), password.getText()), new DefaultAsyncCallback<AuthenticationResult>()
				{
					@Override
					public void onSuccess(AuthenticationResult result)
					{
						progressDialog.hide();
						
						if(result.isAuthenticated())
						{
							// No longer authenticating
							Log.debug("Login attempt successful");
							// Hidden before the callback so the dialog is gone when the caller
							// continues with the session data.
							hide(true);
							callback.complete(result.getToken(), result.getTimeout(), result.getUser());
						}
						else
						{
							// Login has failed
							Log.debug("Login attempt failed");
							// Re-shows the same dialog, keeping the typed username, and then sets
							// the failure text under the form.
							center();
							messagePanel.setText(ghMessages.loginDialog_loginFailed());
						}
				    }
					
					@Override
					public void onFailure(Throwable caught)
					{
						Log.debug("Login attempt threw exception: "+caught.toString());
						center();
						progressDialog.hide();
						// The progress dialog is hidden first; the remaining error reporting is
						// left to DefaultAsyncCallback.
						super.onFailure(caught);
					}
				});
	    	}
    	});
    }
    
    /**
     * Called only on an authenticated result, with the token, timeout value and user taken from
     * that result.
     */
    public static interface LoginCompleteCallback
    {
    	public void complete(SecurityToken token, long timeout, User user);
    }
}
