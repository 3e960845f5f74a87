/*
 * Menu entry shown only while a stub instance is DEPLOYING or in ERROR; executing it asks the
 * StubMenuCallback to stop the stub and then closes the menu. Its caption and both icons are
 * recomputed from the stub's current state on every call. ERROR gives the clear caption and clear
 * icons, and any other state gives the deploying caption and stop icons. It is enabled unless the
 * environment is locked by another user or the stub is STOPPING.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.widget.StubMenuCallback;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

/**
 * Command for stopping the specified stub instance. Only visible while the stub instance is deploying or in error.
 *
 * @see com.zaldarex.server.vie.client.widget.StubMenuCallback
 */
public class ClearStubStatusCommand extends AbstractDashboardRowCommand {

    private final StubInstance target;
    private final StubMenuCallback callback;
    private static final GHMessages ghMessages = GWT.create( GHMessages.class );

    public ClearStubStatusCommand( Hideable menu, StubInstance target, StubMenuCallback callback ) {
        // No caption is passed because getCaption is overridden to build one from the current
        // state each time.
        super( menu );
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void execute() {
        callback.stopStub( target );
        hideMenu();
    }

    @Override
    public SafeHtml getCaption() {
        // The state must be non-null: switching on a null enum throws NullPointerException.
        WireStubState state = target.getState();
        switch ( state ) {
            case ERROR:
                return SafeHtmlUtils.fromString( ghMessages.clearStubStatusCommand_errorStubCaption() );
            default:
                // Covers DEPLOYING and every state other than ERROR.
                return SafeHtmlUtils.fromString( ghMessages.clearStubStatusCommand_deployingStubCaption() );
        }
    }

    @Override
    public boolean isEnabled() {
        if ( isEnvironmentLockedByOtherUser( target ) ) {
            return false;
        }
        WireStubState state = target.getState();
        // Apart from the lock, STOPPING is the only state that disables the entry; DEPLOYING and
        // ERROR both leave it enabled.
        if ( WireStubState.STOPPING == state ) {
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public String getTooltip() {
        // The lock message replaces the default tooltip, matching the lock check in isEnabled.
        if ( isEnvironmentLockedByOtherUser( target ) ) {
            return ghMessages.clearStubStatusCommand_environmentLocked();
        }
        return super.getTooltip();
    }

    @Override
    public boolean isVisible() {
        WireStubState state = target.getState();
        // For example, RUNNING gives false and hides the entry, while ERROR shows it with the
        // clear caption.
        return WireStubState.DEPLOYING == state || WireStubState.ERROR == state;
    }

    @Override
    public ImageResource getIcon() {
        WireStubState state = target.getState();
        // The icons follow the same ERROR versus other split as the caption, so the label and
        // image always agree.
        switch ( state ) {
            case ERROR:
                return Client.getResources().clear();
            default:
                return Client.getResources().stop();
        }
    }

    @Override
    public ImageResource getDisabledIcon() {
        WireStubState state = target.getState();
        // The disabled icon uses the same state split as getIcon, so the image stays consistent
        // when the entry is greyed out.
        switch ( state ) {
            case ERROR:
                return Client.getResources().clearDisabled();
            default:
                return Client.getResources().stopDisabled();
        }
    }

}
