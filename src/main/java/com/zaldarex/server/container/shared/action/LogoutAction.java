/*
 * Logs out the session tied to the SecurityToken it is given.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.datamodel.SecurityToken;

public class LogoutAction extends BaseAction<LogoutResult> {
    LogoutAction() {}
    
    public LogoutAction(SecurityToken token) {
        // Stores the token through the inherited setter rather than a field of this class.
        setSecurityToken(token);
    } 
}
