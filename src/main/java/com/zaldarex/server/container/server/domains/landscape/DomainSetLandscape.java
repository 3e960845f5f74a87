package com.zaldarex.server.container.server.domains.landscape;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.DomainServiceListener;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Values registered against domains and environments, each possibly a wildcard. A look-up of an environment gives
 * every value registered against it, against its domain's wildcard or against the domain wildcard.
 * Listeners are told, for each existing environment, when a value comes to apply to it, also when an environment
 * is added later. The registrations are guarded by the domain service's lock object, which its changes hold
 * when they tell this landscape of them.
 */
public class DomainSetLandscape<V> implements DomainLandscape<V, Set<V>>, DomainServiceListener {

	/** A registration; a null domain or environment name is the wildcard. */
	private static final class Entry<V> {
		final String domain;
		final String environment;
		final V value;

		Entry(final String domain, final String environment, final V value) {
			this.domain = domain;
			this.environment = environment;
			this.value = value;
		}

		boolean matches(final String domainName, final String environmentName) {
			// A null on either side matches anything. For example, entry (null, "dev") matches
			// ("a", "dev") and ("b", "dev"), and a look-up with both names null matches every
			// entry.
			return (domain == null || domainName == null || domain.equals(domainName))
					&& (environment == null || environmentName == null || environment.equals(environmentName));
		}
	}

	private final DomainService domainService;
	private final DomainInUseResponse inUseResponse;
	private final DomainMap.Config config;
	/**
	 * Guarded by the domain service's lock object. The same registration may appear twice, and get
	 * collapses repeats into a set.
	 */
	private final List<Entry<V>> entries = new ArrayList<Entry<V>>();
	private final List<DomainLandscapeListener<V>> listeners = new CopyOnWriteArrayList<DomainLandscapeListener<V>>();

	/**
	 * @param inUseResponse the answer when a domain that values are registered against by name is to be deleted
	 */
	public DomainSetLandscape(final DomainService domainService, final DomainInUseResponse inUseResponse, final DomainMap.Config config) {
		this.domainService = domainService;
		this.inUseResponse = inUseResponse;
		this.config = config;
		domainService.addListener(this);
	}

	public void addListener(final DomainLandscapeListener<V> listener) {
		listeners.add(listener);
	}

	@Override
	public void add(final Domain domain, final Environment environment, final V value) {
		// The lock keeps environments from being added or deleted between the registration and the
		// listener calls.
		synchronized (domainService.getLockObject()) {
			// The domain and environment are checked, and the environment possibly made, before
			// anything is registered. A failure registers nothing.
			final Entry<V> entry = new Entry<V>(checkedDomainName(domain, environment), nameOf(environment), value);
			entries.add(entry);
			// A null context sees every domain, so every existing environment is reached.
			for (Domain stored : domainService.getDomains(null)) {
				for (Environment env : stored.getEnvironments()) {
					if (entry.matches(stored.getName(), env.getName())) {
						for (DomainLandscapeListener<V> listener : listeners) {
							listener.valueAdded(stored, env, value);
						}
					}
				}
			}
		}
	}

	@Override
	public Set<V> get(final Domain domain, final Environment environment) {
		synchronized (domainService.getLockObject()) {
			// The wildcard domain passes through unchecked. Any other domain is checked, and its
			// environment may be made, before the lenient look-up.
			return getLenient(domain == DOMAIN_WILDCARD ? domain : Domain.create(checkedDomainName(domain, environment)), environment);
		}
	}

	/**
	 * Looks the environment up by its id.
	 *
	 * @throws DomainOrEnvironmentNotFoundException as {@link #get(Domain, Environment)}
	 */
	public Set<V> get(final EnvironmentId environmentId) {
		final Domain domain = domainService.getDomain(environmentId.domainId);
		if (domain == null) {
			throw new DomainNotFoundException(environmentId.domainId);
		}
		// A new Environment of that name, so it is never the environment wildcard.
		return get(domain, new Environment(environmentId.name));
	}

	/**
	 * As {@link #get(Domain, Environment)}, for a domain or environment that need not exist.
	 */
	public Set<V> getLenient(final Domain domain, final Environment environment) {
		synchronized (domainService.getLockObject()) {
			final Set<V> values = new HashSet<V>();
			for (Entry<V> entry : entries) {
				if (entry.matches(nameOf(domain), nameOf(environment))) {
					values.add(entry.value);
				}
			}
			return values;
		}
	}

	public boolean contains(final V value) {
		synchronized (domainService.getLockObject()) {
			for (Entry<V> entry : entries) {
				if (entry.value.equals(value)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Removes the registrations of the value made against the domain (all domains for the wildcard) and the
	 * environment (all environments for the wildcard).
	 */
	@Override
	public void remove(final Domain domain, final Environment environment, final V value) {
		synchronized (domainService.getLockObject()) {
			final List<Entry<V>> removed = new ArrayList<Entry<V>>();
			for (Iterator<Entry<V>> i = entries.iterator(); i.hasNext();) {
				final Entry<V> entry = i.next();
				// Registrations are matched by name. A wildcard argument removes every
				// registration of the value on that side, but a named domain does not remove a
				// registration made against the domain wildcard.
				if (entry.value.equals(value) && (domain == DOMAIN_WILDCARD || domain.getName().equals(entry.domain))
						&& (environment == ENVIRONMENT_WILDCARD || environment.getName().equals(entry.environment))) {
					i.remove();
					removed.add(entry);
				}
			}
			if (removed.isEmpty()) {
				return;
			}
			for (Domain stored : domainService.getDomains(null)) {
				for (Environment env : stored.getEnvironments()) {
					// Skips environments another registration of the value still reaches, so
					// listeners hear only of removals that take effect.
					if (stillApplies(value, stored.getName(), env.getName())) {
						continue;
					}
					for (Entry<V> entry : removed) {
						if (entry.matches(stored.getName(), env.getName())) {
							for (DomainLandscapeListener<V> listener : listeners) {
								listener.valueRemoved(stored, env, value);
							}
							// One notification per environment, however many removed registrations
							// matched it.
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * @return the name of the stored domain, or null for the wildcard
	 * @throws DomainOrEnvironmentNotFoundException if the domain, or the environment when it may not be made, does not exist
	 */
	private String checkedDomainName(final Domain domain, final Environment environment) {
		if (domain == DOMAIN_WILDCARD) {
			return null;
		}
		if (environment == ENVIRONMENT_WILDCARD) {
			final Domain stored = domainService.getDomain(domain);
			if (stored == null) {
				throw new DomainNotFoundException(domain);
			}
			return stored.getName();
		}
		// Called to check existence and possibly make the environment; the id it returns is not
		// used.
		DomainMap.findEnvironmentId(domainService, config, domain, environment);
		// The caller's name is returned here, whereas the wildcard-environment case above returns
		// the stored name.
		return domain.getName();
	}

	private static String nameOf(final Domain domain) {
		return domain == DOMAIN_WILDCARD ? null : domain.getName();
	}

	private static String nameOf(final Environment environment) {
		return environment == ENVIRONMENT_WILDCARD ? null : environment.getName();
	}

	private boolean stillApplies(final V value, final String domainName, final String environmentName) {
		for (Entry<V> entry : entries) {
			if (entry.value.equals(value) && entry.matches(domainName, environmentName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void domainAdded(final Domain domain) {
	}

	@Override
	public void domainDeleted(final Domain domain) {
		synchronized (domainService.getLockObject()) {
			// Registrations against the domain wildcard stay, as they apply to other domains.
			entries.removeIf(entry -> domain.getName().equals(entry.domain));
		}
	}

	@Override
	public void environmentAdded(final Domain domain, final Environment env) {
		synchronized (domainService.getLockObject()) {
			for (Entry<V> entry : entries) {
				// A value registered more than once that reaches the new environment is told to
				// listeners once per registration.
				if (entry.matches(domain.getName(), env.getName())) {
					for (DomainLandscapeListener<V> listener : listeners) {
						listener.valueAdded(domain, env, entry.value);
					}
				}
			}
		}
	}

	@Override
	public void environmentDeleted(final Domain domain, final Environment env) {
		synchronized (domainService.getLockObject()) {
			// Only registrations naming both this domain and this environment go. Wildcard ones
			// stay.
			entries.removeIf(entry -> domain.getName().equals(entry.domain) && env.getName().equals(entry.environment));
		}
	}

	@Override
	public DomainInUseResponse isDomainInUse(final Domain domain) {
		synchronized (domainService.getLockObject()) {
			for (Entry<V> entry : entries) {
				// Only registrations naming the domain count. Wildcard registrations do not keep
				// it in use.
				if (domain.getName().equals(entry.domain)) {
					return inUseResponse;
				}
			}
			return DomainNotInUseResponse.INSTANCE;
		}
	}
}
