/*
 * Contract for a pluggable part of domain administration. Each part has a name, receives the
 * current domain together with its permission set, reports and announces its visibility, and
 * builds its widget from the session and view contexts.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.Set;

public interface DomainAdministrationContribution {

	String getName();
	
	void setDomain(Domain domain, Set<Permission> domainPermissions);

	boolean isVisible();

	void addVisibilityListener(VisibilityListener visibilityListener);

	Widget buildWidget(IClientSessionContext clientSessionContext, IViewContext viewContext);
	
}
