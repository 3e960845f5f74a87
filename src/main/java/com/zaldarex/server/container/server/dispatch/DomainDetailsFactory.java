package com.zaldarex.server.container.server.dispatch;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Turns the domains and environments of the server into the details sent to the client, and back.
 */
public class DomainDetailsFactory {

	private final DomainService domainService;

	public DomainDetailsFactory(final DomainService domainService) {
		this.domainService = domainService;
	}

	/**
	 * @return the stored domain the details stand for, by id or else by name, or null
	 */
	public Domain toRealDomain(final DomainDetails details) {
		if (details == null) {
			return null;
		}
		// By id first, so details that carry a new name (a rename) still find the stored domain;
		// the name is only a fallback.
		final Domain domain = domainService.getDomainById(details.id);
		return domain == null ? domainService.getDomain(details.name) : domain;
	}

	/**
	 * @return the stored environment of the domain the details stand for, or null
	 */
	public Environment toRealEnvironment(final Domain domain, final EnvironmentDetails details) {
		// Looked up by name within the given domain.
		return details == null ? null : domainService.getEnvironment(domain, details.name);
	}

	/**
	 * The details leave out the database password; null for null.
	 */
	public DomainDetails toDomainDetails(final Domain domain) {
		if (domain == null) {
			return null;
		}
		// The domain must have been stored: a null id throws NullPointerException here.
		final DomainDetails details = new DomainDetails(domain.getId().longValue(), domain.getName());
		details.description = domain.getDescription();
		details.usingDatabaseOverrides = domain.isUsingDatabaseOverrides();
		details.databaseDriverClass = domain.getDatabaseDriverClass();
		details.databaseUrl = domain.getDatabaseUrl();
		details.databaseUsername = domain.getDatabaseUsername();
		return details;
	}

	public EnvironmentDetails toEnvironmentDetails(final Environment environment) {
		if (environment == null) {
			return null;
		}
		final EnvironmentDetails details = new EnvironmentDetails(environment.getName());
		details.lock = environment.getLock();
		return details;
	}

	public List<EnvironmentDetails> toEnvironmentDetailsList(final Collection<Environment> environments) {
		// A null collection throws; null elements give null details.
		final List<EnvironmentDetails> details = new ArrayList<EnvironmentDetails>(environments.size());
		for (Environment environment : environments) {
			details.add(toEnvironmentDetails(environment));
		}
		return details;
	}
}
