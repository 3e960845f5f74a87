/*
 * Reply bundling server settings for the client: an ok flag, the current user, whether security is
 * enabled, the version, a help URL, per-domain permissions, the list of domains and the domain to
 * select first. Every value is set once by the eight-argument constructor and exposed only through
 * getters.
 */
package com.zaldarex.server.container.shared.action;

import com.zaldarex.server.container.shared.Version;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.customware.gwt.dispatch.shared.Result;

public class CheckServerSettingsResult implements Result
{
	private boolean ok;

	private User user;

	private boolean securityEnabled;

	private Version version;

	private String helpUrl;

	/**
	 * Maps each domain id to a set of permissions; getPermissions returns this map under a shorter
	 * name.
	 */
	private Map<DomainId, Set<Permission>> userPermissions;

	private List<DomainReference> domains;

	private DomainReference initialDomainSelection;

	/**
	 * No-argument constructor for GWT serialization.
	 */
	CheckServerSettingsResult()
	{
	}

	/**
	 * Parameter order differs from field order: helpUrl comes last here, so check argument
	 * positions when calling.
	 */
	public CheckServerSettingsResult(final boolean ok, final User user, final boolean securityEnabled, final Version version,
			final Map<DomainId, Set<Permission>> userPermissions, final List<DomainReference> domains,
			final DomainReference initialDomainSelection, final String helpUrl)
	{
		this.ok = ok;
		this.user = user;
		this.securityEnabled = securityEnabled;
		this.version = version;
		this.userPermissions = userPermissions;
		this.domains = domains;
		this.initialDomainSelection = initialDomainSelection;
		this.helpUrl = helpUrl;
	}

	public boolean isOk()
	{
		return ok;
	}

	public User getUser()
	{
		return user;
	}

	public boolean isSecurityEnabled()
	{
		return securityEnabled;
	}

	public Version getVersion()
	{
		return version;
	}

	public String getHelpUrl()
	{
		return helpUrl;
	}

	public Map<DomainId, Set<Permission>> getPermissions()
	{
		return userPermissions;
	}

	public List<DomainReference> getDomains()
	{
		return domains;
	}

	public DomainReference getInitialDomainSelection()
	{
		return initialDomainSelection;
	}

}
