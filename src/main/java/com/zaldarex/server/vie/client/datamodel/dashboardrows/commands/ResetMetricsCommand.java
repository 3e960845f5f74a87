/*
 * Menu entry that asks a StubMenuCallback to reset the metrics of one stub instance and then
 * closes the menu. It is disabled while another user holds the environment lock. Otherwise a
 * visitor enables it for both standard operation stubs and database stubs, in each case only when
 * the state is RUNNING. The tooltip shows the lock message or falls back to the base tooltip.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperationStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.widget.StubMenuCallback;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

/**
 * Command for enabling the resetting of metrics for the specified stub instance.
 *
 * @see com.zaldarex.server.vie.client.widget.StubMenuCallback
 */
public class ResetMetricsCommand extends AbstractDashboardRowCommand {

    private final StubInstance target;
    private final StubMenuCallback callback;
    /**
     * Static so the constructor can use it inside the super(...) call.
     */
    private static GHMessages ghMessages = GWT.create( GHMessages.class );

    public ResetMetricsCommand( Hideable menu, StubInstance target, StubMenuCallback callback ) {
        super( ghMessages.resetMetricsCommand_resetMetrics(), menu );
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void execute() {
        // The callback runs before the menu is hidden; execute performs no enabled check of its
        // own.
        callback.resetMetrics( target );
        hideMenu();
    }

    @Override
    public boolean isEnabled() {
        // The lock check comes first, so a locked environment disables the entry regardless of
        // stub state.
        if(isEnvironmentLockedByOtherUser(target)) {
            return false;
        }
        
        // Unlike change response time and clone, database stubs can be enabled here. For both
        // types, RUNNING gives TRUE and anything else, such as ERROR, gives FALSE.
        Boolean isEnabled = target.accept( new DashboardRowVisitorAdapter<Boolean>() {
            @Override
            public Boolean visit( StandardOperationStubInstance stub ) {
                WireStubState state = stub.getState();
                if ( WireStubState.RUNNING == state ) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }

            @Override
            public Boolean visit( DatabaseStubInstance stub ) {
                WireStubState state = stub.getState();
                if ( WireStubState.RUNNING == state ) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        } );
        // Any other row type yields a result that is treated as disabled when null, so unboxing is
        // never attempted on null.
        if ( isEnabled != null ) {
            return isEnabled;
        }
        return false;
    }

    @Override
    public String getTooltip() {
        if(isEnvironmentLockedByOtherUser(target)) {
            // The lock message mirrors the lock check in isEnabled, so a disabled entry explains
            // itself.
            return ghMessages.resetMetricsCommand_environmentLocked();
        }
        return super.getTooltip();
    }

    @Override
    public ImageResource getIcon() {
        return Client.getResources().reset();
    }

    @Override
    public ImageResource getDisabledIcon() {
        return Client.getResources().resetDisabled();
    }

}
