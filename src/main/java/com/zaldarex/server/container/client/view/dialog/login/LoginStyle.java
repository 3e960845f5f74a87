/*
 * Declares CSS class-name accessors for the login stylesheet; GWT implements each method to return
 * the generated class name of the rule with the same name.
 */
package com.zaldarex.server.container.client.view.dialog.login;

import com.google.gwt.resources.client.CssResource;

public interface LoginStyle  extends CssResource
{
	String loginDialog();
	
    String loginBox();
    String loginContent();
    String loginBrandmark();
    String loginImage();
    String loginForm();
    String loginFormRow();
    String loginFormLabel();
    String loginTitle();
    String loginEntry();
    String loginButton();
    String errorMessage();
    String errorMessageText();
    String ibmLegal();
    String ibmLicense();
}
