/*
 * Adds a read-only list of a domain's environments to domain administration, always visible and
 * ignoring visibility listeners. One EnvironmentsListWidget is created with the contribution.
 * setDomain forwards the domain to it, and buildWidget returns that same instance, ignoring the
 * session and view context. The permissions passed to setDomain are not used.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.event.DomainAdministrationContribution;
import com.zaldarex.server.container.client.event.VisibilityListener;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.Set;

public class EnvironmentsListContribution implements DomainAdministrationContribution {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    /**
     * Built eagerly, so setDomain can be called before buildWidget.
     */
    private final EnvironmentsListWidget widget = new EnvironmentsListWidget();

    @Override
    public String getName() {
        return ghMessages.environmentsListContribution_environments();
    }

    @Override
    public void setDomain(Domain domain, Set<Permission> domainPermissions) {
        widget.setDomain(domain);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void addVisibilityListener(VisibilityListener visibilityListener) {
    }

    @Override
    public Widget buildWidget(IClientSessionContext clientSessionContext,
            IViewContext viewContext) {
        return widget;
    }

}
