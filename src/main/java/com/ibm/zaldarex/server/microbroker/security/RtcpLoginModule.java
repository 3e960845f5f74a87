/*
 * JAAS login module that treats the name returned through the callback handler as a security token
 * and validates it with SecurityManager; only the name callback's value is used. initialize stores
 * the subject and handler, login authenticates, commit adds a JMXPrincipal built from the token to
 * the subject, and abort or logout undo that work. The authenticated, commitSucceeded and
 * isInitialized flags carry state between these calls, so commit and abort throw LoginException
 * when called out of order.
 */
package com.ibm.zaldarex.server.microbroker.security;

import com.ibm.zaldarex.server.microbroker.nls.NLSResources;

import java.util.Map;

import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class RtcpLoginModule implements LoginModule {
    private Subject subject;
    private CallbackHandler callbackHandler;
    /**
     * User name from the last login; logout sets it back to null.
     */
    private String token;
    private JMXPrincipal principal;
    private boolean authenticated = false;
    private boolean commitSucceeded = false;
    private boolean isInitialized = false;

    @Override
    public void initialize(final Subject s, final CallbackHandler cb, final Map<String, ?> sharedState,
            final Map<String, ?> options) {
        this.subject = s;
        callbackHandler = cb;
        isInitialized = true;
    }

    @Override
    public boolean login() throws LoginException {
        final NameCallback nameCb = new NameCallback("User");
        final PasswordCallback passwordCb = new PasswordCallback("Password", false);
        final Callback[] callbacks = new Callback[] { nameCb, passwordCb };
        try {
            // Any failure from the handler, including an unsupported callback, is wrapped in a
            // LoginException whose message includes the cause.
            callbackHandler.handle(callbacks);
            token = nameCb.getName();
        } catch (final Exception e) {
            throw new LoginException(NLSResources.getInstance().get("RtcpLoginModule_authenticationError", e));
        }
        authenticated = SecurityManager.getInstance().authenticate(token);
        // A failed check throws rather than returning false, so this module never reports that it
        // should be ignored.
        if (!authenticated) {
            throw new LoginException(NLSResources.getInstance().get("authenticationFailed"));
        }
        return true;
    }

    @Override
    public boolean logout() throws LoginException {
        subject.getPrincipals().remove(principal);
        // Resetting every field lets the same module instance log in again.
        principal = null;
        token = null;
        commitSucceeded = false;
        authenticated = false;
        return true;
    }

    @Override
    public boolean commit() throws LoginException {
        if (!isInitialized) {
            throw new LoginException(NLSResources.getInstance().get("RtcpLoginModule_uninitializedCommit"));
        } else if (!authenticated) {
            throw new LoginException(NLSResources.getInstance().get("RtcpLoginModule_unauthenticatedCommit"));
        } else {
            // Set private state property
            principal = new JMXPrincipal(token);
            // JMXPrincipal equality compares names, so a token already present in the subject is
            // not added twice.
            if (!subject.getPrincipals().contains(principal)) {
                subject.getPrincipals().add(principal);
            }
        }
        commitSucceeded = true;
        return true;
    }

    @Override
    public boolean abort() throws LoginException {
        // abort throws when initialize or a successful login has not happened, instead of
        // returning false.
        if (!isInitialized) {
            throw new LoginException(NLSResources.getInstance().get("RtcpLoginModule_uninitializedAbort"));
        } else if (!authenticated) {
            throw new LoginException(NLSResources.getInstance().get("RtcpLoginModule_unauthenticatedAbort"));
        } else if (commitSucceeded) {
            // After a successful commit, abort removes the added principal through logout; before
            // commit it only clears the authenticated flag.
            logout();
        } else {
            authenticated = false;
        }
        return true;
    }
}
