/*
 * Asks for the default domain of the user named by username.
 */
package com.zaldarex.server.container.shared.action;

public class GetDefaultDomainAction extends BaseUserAction<GetDefaultDomainResult> {
    private String username;
    
    GetDefaultDomainAction() {}
    
    public GetDefaultDomainAction(String username) {
        this.username = username;
    }

    public String getUsername() {
        // Trims on every call and throws NullPointerException when username is null, as after the
        // no-argument constructor.
        return username.trim();
    }
}
