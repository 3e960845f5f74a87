/*
 * Carries the caller's token and domain into PermissionsServiceFactory.getPermissionService. That
 * method grants every permission to an internal context before it reads the security settings or
 * the token; for any other context it finds the user from the token and the roles from the domain.
 */
package com.zaldarex.server.container.server.security;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.security.HasSecurityContext;

/**
 * Who asks (by security token) and in which domain. {@link #INTERNAL} is the server's own code acting for itself,
 * which may do everything.
 */
public class SecurityContext implements HasSecurityContext {

	public static final SecurityContext INTERNAL = new SecurityContext(null, null, true);

	private SecurityToken securityToken;
	private DomainId domainId;
	/**
	 * Set once, when the object is built. Only the private constructor can make it true, so
	 * INTERNAL is the only internal context.
	 */
	private final boolean internal;

	/**
	 * A null domain makes the factory join together the user's roles from every existing domain.
	 */
	public SecurityContext(final SecurityToken securityToken, final DomainId domainId) {
		this(securityToken, domainId, false);
	}

	private SecurityContext(final SecurityToken securityToken, final DomainId domainId, final boolean internal) {
		this.securityToken = securityToken;
		this.domainId = domainId;
		this.internal = internal;
	}

	public boolean isInternal() {
		return internal;
	}

	@Override
	public SecurityToken getSecurityToken() {
		return securityToken;
	}

	@Override
	public DomainId getDomainId() {
		return domainId;
	}

	@Override
	public void setSecurityToken(final SecurityToken securityToken) {
		this.securityToken = securityToken;
	}

	@Override
	public void setDomainId(final DomainId domainId) {
		this.domainId = domainId;
	}
}
