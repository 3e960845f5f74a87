/*
 * Turns a stored audit user name into display text. Names that DefaultUserNames.from recognizes as
 * built-in accounts become localized labels, and any other name is returned unchanged.
 */
package com.zaldarex.server.container.client.presenter;

import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.datamodel.DefaultUserNames;
import com.zaldarex.server.container.shared.utils.Function;

public class AuditUserRenderer implements Function<String, String> {

    private final GHMessages messages;

    public AuditUserRenderer(GHMessages messages) {
        this.messages = messages;
    }

    @Override
    public String apply(String input) {
        DefaultUserNames defaultUser = DefaultUserNames.from(input);

        // A null from the lookup marks an ordinary user name, which is shown as given.
        if (defaultUser == null)
            return input;
        
        // Starts as the input, so a recognized value without a case here still shows its raw name.
        String result = input;
        switch (defaultUser) {
        case DEFAULT_USER_NAME:
            result = messages.audit_log_field_entry_noUser();
            break;
        case REMOTE_PROXY_USER_NAME:
            result = messages.audit_log_field_entry_remoteProxy();
            break;
        case REMOTE_RIT_USER_NAME:
            result = messages.audit_log_field_entry_remoteRITUser();
        default:
            break;
        }
        return result;
    }

}
