/*
 * Reports whether saving the server settings succeeded.
 */
package com.zaldarex.server.container.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class SaveServerSettingsResult implements Result {
    private boolean ok;

    /**
     * Leaves ok at its default of false.
     */
    SaveServerSettingsResult() {}
    
    public SaveServerSettingsResult(boolean ok) {
        this.ok = ok;
    }
    
    public boolean isOk() {
        return ok;
    }

}
