package com.zaldarex.server.container.server.domains.landscape;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.DomainServiceListener;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One value for each environment. Values of deleted environments and domains are dropped.
 */
public class DomainMap<V> implements DomainServiceListener {

	public enum Config {
		/** an environment named in a look-up that does not exist yet is made in its domain */
		AUTO_CREATE_ENVIRONMENTS
	}

	private final DomainService domainService;
	private final DomainInUseResponse inUseResponse;
	private final Config config;
	/**
	 * Keyed by domain id and environment name, so renaming a domain keeps its values.
	 */
	private final Map<EnvironmentId, V> values = new ConcurrentHashMap<EnvironmentId, V>();

	/**
	 * @param inUseResponse the answer when a domain that holds values is to be deleted
	 */
	public DomainMap(final DomainService domainService, final DomainInUseResponse inUseResponse, final Config config) {
		this.domainService = domainService;
		this.inUseResponse = inUseResponse;
		this.config = config;
		domainService.addListener(this);
	}

	/**
	 * @throws DomainOrEnvironmentNotFoundException as {@link #findEnvironmentId}
	 */
	public V get(final Domain domain, final Environment environment) {
		// The look-up may create the environment, which tells every listener of the domain
		// service, this map among them.
		return values.get(findEnvironmentId(domainService, config, domain, environment));
	}

	public V get(final EnvironmentId environmentId) {
		return values.get(environmentId);
	}

	/**
	 * The id is not checked. A value stays until its domain or environment is deleted.
	 */
	public void put(final EnvironmentId environmentId, final V value) {
		values.put(environmentId, value);
	}

	public Collection<V> values() {
		return values.values();
	}

	/**
	 * The id of the stored environment, made first if it does not exist and the config allows.
	 *
	 * @throws DomainNotFoundException if the domain does not exist
	 * @throws EnvironmentNotFoundException if the environment does not exist and may not be made
	 */
	static EnvironmentId findEnvironmentId(final DomainService domainService, final Config config, final Domain domain,
			final Environment environment) {
		final Domain stored = domainService.getDomain(domain);
		if (stored == null) {
			throw new DomainNotFoundException(domain);
		}
		// The id is built before the environment may be made, and it holds for the one made next.
		final EnvironmentId environmentId = new EnvironmentId(stored.getId().longValue(), environment.getName());
		if (domainService.getEnvironment(stored, environment) == null) {
			if (config != Config.AUTO_CREATE_ENVIRONMENTS) {
				throw new EnvironmentNotFoundException(environmentId);
			}
			// If another thread made the environment meanwhile, addEnvironment does nothing.
			domainService.addEnvironment(stored, environment);
		}
		return environmentId;
	}

	@Override
	public void domainAdded(final Domain domain) {
	}

	@Override
	public void domainDeleted(final Domain domain) {
		// Drops every environment of the domain at once, matched by domain id.
		values.keySet().removeIf(id -> id.domainId.id == domain.getId().longValue());
	}

	@Override
	public void environmentAdded(final Domain domain, final Environment env) {
	}

	@Override
	public void environmentDeleted(final Domain domain, final Environment env) {
		values.remove(new EnvironmentId(domain.getId().longValue(), env.getName()));
	}

	@Override
	public DomainInUseResponse isDomainInUse(final Domain domain) {
		// One value anywhere in the domain makes it in use.
		for (EnvironmentId id : values.keySet()) {
			if (id.domainId.id == domain.getId().longValue()) {
				return inUseResponse;
			}
		}
		return DomainNotInUseResponse.INSTANCE;
	}
}
