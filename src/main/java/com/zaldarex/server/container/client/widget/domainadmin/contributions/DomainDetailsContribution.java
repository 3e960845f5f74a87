/*
 * Plugs the domain details editor into domain administration as a contribution that is always
 * visible and ignores visibility listeners. One DomainDetailsWidget is created at construction
 * with the save callback and reused for the life of the contribution. setDomain, the show methods
 * and updateDomain all forward to it, and buildWidget initialises it with the session and view
 * context before returning that same instance. The domain permissions passed to setDomain are not
 * used here.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions;

import com.google.gwt.core.client.GWT;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.event.DomainAdministrationContribution;
import com.zaldarex.server.container.client.event.VisibilityListener;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.List;
import java.util.Set;

public class DomainDetailsContribution implements DomainAdministrationContribution {

    private final DomainDetailsWidget widget;
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * The callback receives the edited Domain when the user clicks save, and the widget keeps it
     * for its whole life.
     */
    public DomainDetailsContribution(DomainDetailsWidget.SaveDomainDetailsCallback callback) {
        widget = new DomainDetailsWidget(callback);
    }

    @Override
    public String getName() {
        return ghMessages.domainDetailsContribution_details();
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
    public DomainDetailsWidget buildWidget(
            IClientSessionContext clientSessionContext,
            IViewContext viewContext) {
        // Each call re-runs init on the same widget, so the context from the latest build wins.
        // showSuccessMessage and showErrorMessages depend on this having happened, because the
        // widget reads the view context there.
        widget.init(clientSessionContext, viewContext);
        return widget;
    }

    public void showSuccessMessage() {
        widget.showSuccessMessage();
    }

    public void showDatabaseDetailsWarningMessage() {
        widget.showDatabaseDetailsWarningMessage();
    }

    public void showErrorMessages(List<String> failureMessages) {
        widget.showErrorMessages(failureMessages);
    }

    public void updateDomain(Domain domain) {
        widget.updateDomain(domain);
    }
}
