/*
 * Base for domain administration contributions that gates domain updates on one view permission. A
 * SimplePermissionVisibilityModel holds the visibility state. setDomain(domain, permissions) first
 * refreshes that model, which may notify visibility listeners, and only afterwards passes the
 * domain to the subclass, and only when the element is visible.
 */
package com.zaldarex.server.container.client.event;

import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.dispatch.ModuleCode;

import java.util.Set;

public abstract class AbstractDomainAdministrationContribution implements DomainAdministrationContribution {
	
	private final SimplePermissionVisibilityModel visibilityModel;

	public AbstractDomainAdministrationContribution(ModuleCode moduleCode) {
		this(moduleCode.getViewPermission());
	}

	public AbstractDomainAdministrationContribution(Permission viewPermission) {
		this.visibilityModel = new SimplePermissionVisibilityModel(viewPermission);
	}

	@Override
	public final void setDomain(Domain domain, Set<Permission> domainPermissions) {
		visibilityModel.updateVisibility(domainPermissions);
		// While hidden the subclass is not updated, so it keeps its previous domain until a later
		// call finds it visible.
		if (isVisible()) setDomain(domain);
	}

	protected abstract void setDomain(Domain domain);

	@Override
	public boolean isVisible() {
		return visibilityModel.isVisible();
	}

	@Override
	public void addVisibilityListener(VisibilityListener visibilityListener) {
		visibilityModel.addVisibilityListener(visibilityListener);
	}
	
}
