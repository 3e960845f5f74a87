package com.zaldarex.server.container.server.security.orm;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The roles a user has in one domain, as comma-separated {@code Role} names. The domain is kept by id, without a
 * foreign key, so that a domain can be deleted while roles in it are stored; those are ignored from then on.
 */
@Entity
@Table(name = "DOMAIN_USER_ROLES")
public class DomainRoleAssignment {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * UserService.deleteUsers deletes by this field name in a query, so it must stay userName.
	 */
	private String userName;

	/**
	 * This is a plain id, not a relation. Queries that must leave out deleted domains match it to
	 * Domain with EXISTS.
	 */
	private long domainId;

	/**
	 * Comma-separated Role names, written by UserService in enum order.
	 */
	private String roles;

	protected DomainRoleAssignment() {
	}

	public DomainRoleAssignment(final String userName, final long domainId, final String roles) {
		this.userName = userName;
		this.domainId = domainId;
		this.roles = roles;
	}

	public String getUserName() {
		return userName;
	}

	public String getRoles() {
		return roles;
	}
}
