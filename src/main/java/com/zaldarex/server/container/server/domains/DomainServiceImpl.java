/*
 * Keeps domains and their environments in a JPA store and answers look-ups, edits and environment
 * locking on them. All store access goes through inTransaction, so callers get entities loaded for
 * that call, and a changed environment is written back by merging it in a further transaction.
 * Changes are synchronized on this object, which getLockObject hands out. After the store has
 * changed they tell the registered DomainServiceListener objects of additions and deletions. Reads
 * of environments first grant any unlock request whose auto-approve time has passed, so a plain
 * read can remove a lock.
 */
package com.zaldarex.server.container.server.domains;

import com.zaldarex.server.container.server.context.CommandContext;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.landscape.DomainNotFoundException;
import com.zaldarex.server.container.server.domains.landscape.EnvironmentNotFoundException;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.container.server.orm.Transactions;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.security.HasSecurityContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * The domain service on the server's JPA store. Domains and environments are read from the store on each call and
 * handed out detached. The current user is the one of the {@link ContextService}'s command context (the default
 * user when there is none). Changes, and the checks of locks they rest on, are synchronized on this object.
 */
public class DomainServiceImpl implements DomainService {

	private final EntityManagerFactory entityManagerFactory;
	private final ContextService contextService;
	private final TimestampService timestampService;
	/**
	 * Milliseconds added to the request time to give an unlock request's auto-approve time. For
	 * example, a request made at 1,000 with 60,000 here is granted by the first read at or after
	 * 61,000.
	 */
	private final long unlockRequestAutoApproveInterval;
	private final PermissionsServiceFactory permissionsServiceFactory;
	/**
	 * Copy-on-write, so listeners can be added while a change is iterating over them without a
	 * ConcurrentModificationException; each iteration sees the list as it was when it began.
	 */
	private final List<DomainServiceListener> listeners = new CopyOnWriteArrayList<DomainServiceListener>();

	/**
	 * @param unlockRequestAutoApproveInterval milliseconds after which a request to release a lock is granted
	 * @param permissionsServiceFactory tells who may release locks held by others (ENVIRONMENT_UNLOCK_OTHERS)
	 */
	public DomainServiceImpl(final EntityManagerFactory entityManagerFactory, final ContextService contextService,
			final TimestampService timestampService, final long unlockRequestAutoApproveInterval,
			final PermissionsServiceFactory permissionsServiceFactory) {
		this.entityManagerFactory = entityManagerFactory;
		this.contextService = contextService;
		this.timestampService = timestampService;
		this.unlockRequestAutoApproveInterval = unlockRequestAutoApproveInterval;
		this.permissionsServiceFactory = permissionsServiceFactory;
	}

	@Override
	public Domain getDomain(final String name) {
		// A name is looked up by query because find works only on the primary key, the id used by
		// getDomainById. An unknown name gives an empty list, and the first row is taken if
		// several match.
		final List<Domain> domains = inTransaction(session -> session.createQuery("SELECT d FROM Domain d WHERE d.name = :name", Domain.class)
				.setParameter("name", name).getResultList());
		return domains.isEmpty() ? null : domains.get(0);
	}

	@Override
	public Domain getDomain(final DomainId domainId) {
		// A null id gives null instead of failing on the id field.
		return domainId == null ? null : getDomainById(domainId.id);
	}

	@Override
	public Domain getDomain(final Domain domain) {
		if (domain == null) {
			return null;
		}
		// A domain not yet stored has no id, so it is matched by name. Once it has an id, the id
		// decides, even if the name differs.
		return domain.getId() == null ? getDomain(domain.getName()) : getDomainById(domain.getId().longValue());
	}

	@Override
	public Domain getDomainById(final long id) {
		// JPA find returns null for an unknown id, which the other getters pass on as not found.
		return inTransaction(session -> session.find(Domain.class, id));
	}

	@Override
	public DomainId getDomainId(final Domain domain) {
		final Domain stored = getDomain(domain);
		// Built from the stored domain's id, so a domain given only by name still yields its id.
		return stored == null ? null : new DomainId(stored.getId().longValue());
	}

	/**
	 * @return the domains the context sees, by name: all of them, except that with domain-level security on a user who is
	 *         no server administrator sees only those where they have a role (null and {@link SecurityContext#INTERNAL}
	 *         see all); the caller checks the permissions the context has in each
	 */
	@Override
	public List<Domain> getDomains(final HasSecurityContext securityContext) {
		// The full list is read first and filtered in memory, so each domain shown to a filtered
		// context costs one permission look-up.
		final List<Domain> domains = inTransaction(session -> session.createQuery("SELECT d FROM Domain d ORDER BY d.name", Domain.class).getResultList());
		// Null and the internal context skip the filter. Every other context goes through
		// seesDomain, including a SecurityContext that is not internal.
		if (securityContext == null || securityContext instanceof SecurityContext && ((SecurityContext) securityContext).isInternal()) {
			return domains;
		}
		return domains.stream().filter(domain -> seesDomain(securityContext, domain)).collect(Collectors.toList());
	}

	/**
	 * A caller sees a domain where its permissions are more than every logged-in user's.
	 */
	private boolean seesDomain(final HasSecurityContext securityContext, final Domain domain) {
		// Permissions are asked for in a context scoped to this domain, keeping the caller's
		// token.
		final Set<Permission> permissions = permissionsServiceFactory.getPermissionService(
				new SecurityContext(securityContext.getSecurityToken(), new DomainId(domain.getId().longValue()))).getPermissions();
		// A null set counts as seeing the domain. Otherwise a set lying wholly inside LOGGED_IN,
		// an empty one included, hides it.
		return permissions == null || !PermissionsServiceFactory.LOGGED_IN.containsAll(permissions);
	}

	@Override
	public boolean domainExists(final Domain domain) {
		return getDomain(domain) != null;
	}

	/**
	 * Stores the given domain (which gets its id), unless its name is blank or taken.
	 */
	@Override
	public synchronized SaveDomainResponse addDomain(final Domain domain) {
		// Blankness is judged after trim, so a name of spaces is refused. The name check runs
		// under this object's lock, so two concurrent calls of this method with one name cannot
		// both pass it.
		if (domain.getName() == null || domain.getName().trim().isEmpty() || getDomain(domain.getName()) != null) {
			return new SaveDomainResponse(null);
		}
		// persist fills the id into the given object, which the response then returns.
		inTransaction(session -> {
			session.persist(domain);
			return null;
		});
		// Listeners are told only after the transaction, so they see the domain with its id.
		for (DomainServiceListener listener : listeners) {
			listener.domainAdded(domain);
		}
		return new SaveDomainResponse(domain);
	}

	@Override
	public synchronized DomainInUseResponse deleteDomain(final Domain domain) {
		// Deleting an unknown domain reports not in use rather than failing.
		final Domain stored = getDomain(domain);
		if (stored == null) {
			return DomainNotInUseResponse.INSTANCE;
		}
		// The first listener that reports the domain in use stops the deletion, and its answer is
		// returned; later listeners are not asked.
		for (DomainServiceListener listener : listeners) {
			final DomainInUseResponse response = listener.isDomainInUse(stored);
			if (response.isInUse()) {
				return response;
			}
		}
		inTransaction(session -> {
			// The entity is found again inside this transaction because stored was read in an
			// earlier one, and remove acts on the instance this EntityManager manages.
			session.remove(session.find(Domain.class, stored.getId()));
			return null;
		});
		for (DomainServiceListener listener : listeners) {
			listener.domainDeleted(stored);
		}
		return DomainNotInUseResponse.INSTANCE;
	}

	@Override
	public synchronized SaveDomainResponse alterDomain(final Domain domain) {
		// Looked up before the checks so that a rename onto another domain's name can be refused.
		final Domain named = getDomain(domain.getName());
		// Refused when the name is blank, when the name belongs to a domain with another id, or
		// when the id is unknown. Keeping its own name passes, since named then has the same id.
		if (domain.getName() == null || domain.getName().trim().isEmpty() || named != null && !named.getId().equals(domain.getId())
				|| getDomainById(domain.getId().longValue()) == null) {
			return new SaveDomainResponse(null);
		}
		inTransaction(session -> {
			// The new values are applied to the managed entity so the commit writes them. Only the
			// fields passed to alter are copied.
			session.find(Domain.class, domain.getId()).alter(domain.getName(), domain.getDescription(), domain.isUsingDatabaseOverrides(),
					domain.getDatabaseDriverClass(), domain.getDatabaseUrl(), domain.getDatabaseUsername(), domain.getEncryptedDatabasePassword());
			return null;
		});
		// Read back after the commit so the response holds the stored state.
		return new SaveDomainResponse(getDomain(domain));
	}

	@Override
	public Environment getEnvironment(final Domain domain, final String environmentName) {
		final Domain stored = getDomain(domain);
		if (stored != null) {
			// Environments are matched by exact, case-sensitive name through String.equals.
			for (Environment environment : stored.getEnvironments()) {
				if (environment.getName().equals(environmentName)) {
					// A found environment passes through auto-approval, so the caller may get it
					// with its lock already released.
					return approveExpiredUnlockRequest(environment);
				}
			}
		}
		return null;
	}

	@Override
	public Environment getEnvironment(final Domain domain, final Environment environment) {
		return environment == null ? null : getEnvironment(domain, environment.getName());
	}

	@Override
	public Environment getEnvironment(final EnvironmentId environmentId) {
		// getDomain(DomainId) gives null for an unknown domain, which the name look-up then turns
		// into a null result.
		return environmentId == null ? null : getEnvironment(getDomain(environmentId.domainId), environmentId.name);
	}

	@Override
	public Set<Environment> getEnvironments(final Domain domain) {
		final Domain stored = getDomain(domain);
		if (stored == null) {
			// An unknown domain gives an empty, unmodifiable set.
			return Collections.emptySet();
		}
		final Set<Environment> environments = new HashSet<Environment>();
		for (Environment environment : stored.getEnvironments()) {
			// Each environment goes through auto-approval, so reading the set can write released
			// locks back to the store.
			environments.add(approveExpiredUnlockRequest(environment));
		}
		return environments;
	}

	@Override
	public EnvironmentId getEnvironmentId(final Domain domain, final Environment environment) {
		final Environment stored = getEnvironment(domain, environment);
		// Null when the domain or the environment is unknown.
		return stored == null ? null : stored.getLogicalIdentifier();
	}

	@Override
	public EnvironmentReference getEnvironmentReference(final EnvironmentId environmentId) {
		final Environment environment = getEnvironment(environmentId);
		if (environment == null) {
			return null;
		}
		final Domain domain = environment.getDomain();
		final DomainReference domainReference = new DomainReference(domain.getId().longValue(), domain.getName());
		final String baseName = environment.getBaseEnvironmentName();
		// The base reference is given no base of its own, so only one level of the base chain is
		// described.
		final EnvironmentReference base = baseName == null ? null : new EnvironmentReference(domainReference, baseName, null);
		return new EnvironmentReference(domainReference, environment.getName(), base);
	}

	@Override
	public EnvironmentExistsResponse environmentExists(final EnvironmentId environmentId) {
		// The domain is checked first so that the two kinds of not found can be told apart. A null
		// id counts as a missing domain.
		if (environmentId == null || getDomain(environmentId.domainId) == null) {
			return EnvironmentExistsResponse.DOMAIN_NOT_FOUND;
		}
		return getEnvironment(environmentId) == null ? EnvironmentExistsResponse.ENVIRONMENT_NOT_FOUND : EnvironmentExistsResponse.EXISTS;
	}

	/**
	 * Stores an environment of the given name in the domain, unless it holds one already.
	 *
	 * @throws DomainNotFoundException if the domain does not exist
	 */
	@Override
	public synchronized void addEnvironment(final Domain domain, final Environment environment) {
		final Domain stored = getDomain(domain);
		if (stored == null) {
			throw new DomainNotFoundException(domain);
		}
		// An existing name makes the call a no-op, and no listener is told.
		if (getEnvironment(stored, environment.getName()) != null) {
			return;
		}
		inTransaction(session -> {
			final Domain managed = session.find(Domain.class, stored.getId());
			// The new Environment is built from the name alone, so no other field of the given
			// object, such as a lock, is stored.
			final Environment added = new Environment(environment.getName());
			// Both sides of the relation are set so that the managed domain's collection and the
			// new row agree within this transaction.
			added.setDomain(managed);
			managed.getEnvironments().add(added);
			session.persist(added);
			return null;
		});
		// Read back so that listeners get the domain and environment as the store now holds them.
		final Domain updated = getDomain(stored);
		final Environment added = getEnvironment(updated, environment.getName());
		for (DomainServiceListener listener : listeners) {
			listener.environmentAdded(updated, added);
		}
	}

	@Override
	public synchronized void deleteEnvironment(final Domain domain, final Environment environment) {
		final Domain stored = getDomain(domain);
		// getEnvironment with a null domain gives null, so an unknown domain also ends in the
		// early return.
		final Environment existing = getEnvironment(stored, environment);
		if (existing == null) {
			return;
		}
		inTransaction(session -> {
			final Domain managed = session.find(Domain.class, stored.getId());
			// The environment is removed from the collection as well as from the store, so the
			// managed domain does not keep the deleted row. The break is needed because the
			// collection has just been changed during the loop.
			for (Environment candidate : managed.getEnvironments()) {
				if (candidate.getName().equals(existing.getName())) {
					managed.getEnvironments().remove(candidate);
					session.remove(candidate);
					break;
				}
			}
			return null;
		});
		for (DomainServiceListener listener : listeners) {
			// Listeners get the copies read before the deletion.
			listener.environmentDeleted(stored, existing);
		}
	}

	@Override
	public void addListener(final DomainServiceListener listener) {
		listeners.add(listener);
	}

	@Override
	public Object getLockObject() {
		// Landscapes synchronize on this object, so their registrations share the lock that every
		// synchronized method here holds, including while listeners are called.
		return this;
	}

	@Override
	public synchronized void checkCurrentUserEnvironmentLockStatusAndThrowException(final Domain domain, final Environment environment) {
		// An unknown environment counts as not locked, so nothing is thrown for it.
		final Environment stored = getEnvironment(domain, environment);
		if (isLockedByOtherUser(stored)) {
			throw new EnvironmentLockedException(domain, stored);
		}
	}

	@Override
	public boolean isEnvironmentLockedByOtherUser(final Domain domain, final Environment environment) {
		// Unlike the check that throws, this takes no lock, so the answer can change before the
		// caller acts on it.
		return isLockedByOtherUser(getEnvironment(domain, environment));
	}

	/**
	 * Takes the lock, or renews it when the current user holds it.
	 *
	 * @throws DomainNotFoundException if the domain does not exist
	 * @throws EnvironmentNotFoundException if the environment does not exist
	 */
	@Override
	public synchronized void getExclusiveLockForCurrentUser(final Domain domain, final Environment environment,
			final Long expectedLockDuration, final String reason) {
		// Unlike the checks, this throws when the domain or environment is missing, because the
		// lock is written onto a stored row.
		final Environment stored = getExistingEnvironment(domain, environment);
		if (isLockedByOtherUser(stored)) {
			throw new EnvironmentLockedException(domain, stored);
		}
		// When the holder locks again, the time, duration and reason are overwritten, which renews
		// the lock.
		stored.setLock(currentUserName(), timestampService.currentTimeMillis(), expectedLockDuration, reason);
		save(stored);
	}

	/**
	 * Releases the lock when the current user holds it, when it was taken while user security was off
	 * (by the default user), or when the current user may release the locks of others in the domain.
	 */
	@Override
	public synchronized void releaseExclusiveLockForCurrentUser(final Domain domain, final Environment environment) {
		final Environment stored = getEnvironment(domain, environment);
		// Releasing an unknown or unlocked environment is a no-op.
		if (stored == null || stored.getLockedBy() == null) {
			return;
		}
		// The permission service is asked only when another user, and not the default user, holds
		// the lock.
		if (isLockedByOtherUser(stored) && !User.DEFAULT_USER.getName().equals(stored.getLockedBy()) && !mayUnlockOthers(domain)) {
			throw new EnvironmentLockedException(domain, stored);
		}
		stored.removeLock();
		save(stored);
	}

	/**
	 * Does nothing when the environment is not locked by another user.
	 */
	@Override
	public synchronized void requestEnvironmentUnlock(final Domain domain, final Environment environment, final String reason) {
		final Environment stored = getEnvironment(domain, environment);
		// Also returns for an unknown environment or one the caller holds, since neither is locked
		// by another user.
		if (!isLockedByOtherUser(stored)) {
			return;
		}
		final EnvironmentUnlockRequest existing = stored.getUnlockRequest();
		// Only one request may wait per environment; a second one throws instead of replacing the
		// first.
		if (existing != null) {
			throw new EnvironmentAlreadyHasUnlockRequestException(existing);
		}
		// The auto-approve time is absolute: the current time plus the interval.
		stored.setUnlockRequest(new EnvironmentUnlockRequest(currentUserName(), reason,
				timestampService.currentTimeMillis() + unlockRequestAutoApproveInterval));
		save(stored);
	}

	@Override
	public EnvironmentUnlockRequest getEnvironmentUnlockRequest(final Domain domain, final Environment environment) {
		final Environment stored = getEnvironment(domain, environment);
		// Null for an unknown environment or for one without a request.
		return stored == null ? null : stored.getUnlockRequest();
	}

	@Override
	public synchronized void removeEnvironmentUnlockRequest(final Domain domain, final Environment environment) {
		final Environment stored = getEnvironment(domain, environment);
		// Saves only when there is a request to clear, so no write happens otherwise.
		if (stored != null && stored.getUnlockRequest() != null) {
			stored.setUnlockRequest(null);
			save(stored);
		}
	}

	private Environment getExistingEnvironment(final Domain domain, final Environment environment) {
		final Domain stored = getDomain(domain);
		if (stored == null) {
			throw new DomainNotFoundException(domain);
		}
		final Environment existing = getEnvironment(stored, environment);
		if (existing == null) {
			// The id pairs the stored domain's id with the requested name, so the exception
			// identifies the missing environment.
			throw new EnvironmentNotFoundException(new EnvironmentId(stored.getId().longValue(), environment.getName()));
		}
		return existing;
	}

	private boolean isLockedByOtherUser(final Environment environment) {
		// The holder is compared by user name. A lock taken by the default user counts as someone
		// else's once a named user is in the context.
		return environment != null && environment.getLockedBy() != null && !environment.getLockedBy().equals(currentUserName());
	}

	private boolean mayUnlockOthers(final Domain domain) {
		// With no command context the token is null, and the answer is left to the permission
		// service.
		final CommandContext context = contextService.getCommandContext();
		return permissionsServiceFactory.getPermissionService(
				new SecurityContext(context == null ? null : context.getSecurityToken(), getDomainId(domain))).isPermissioned(Permission.ENVIRONMENT_UNLOCK_OTHERS);
	}

	private String currentUserName() {
		final CommandContext context = contextService.getCommandContext();
		final User user = context == null ? null : context.getUser();
		// Without a context or a user, the default user's name is used, so all such callers share
		// one lock holder.
		return (user == null ? User.DEFAULT_USER : user).getName();
	}

	/**
	 * Grants a request to release the lock whose auto-approve time has passed.
	 */
	private Environment approveExpiredUnlockRequest(final Environment environment) {
		final EnvironmentUnlockRequest request = environment.getUnlockRequest();
		// Checked first without the lock, so that a read of an environment with no expired request
		// takes no lock.
		if (request != null && request.unlockRequestAutoApproveTime <= timestampService.currentTimeMillis()) {
			// Under the lock the environment is read again and the time checked again, because
			// another thread may have released the lock or cleared the request in the meantime.
			synchronized (this) {
				final Domain domain = getDomain(environment.getDomain());
				if (domain != null) {
					for (Environment current : domain.getEnvironments()) {
						if (current.getName().equals(environment.getName())) {
							final EnvironmentUnlockRequest currentRequest = current.getUnlockRequest();
							if (currentRequest != null && currentRequest.unlockRequestAutoApproveTime <= timestampService.currentTimeMillis()) {
								// For example, with an auto-approve time of 61,000 and the clock
								// at 61,000, the lock is removed, since the test is
								// less-than-or-equal.
								current.removeLock();
								save(current);
							}
							// The fresh copy is returned whether or not it was unlocked. If the
							// domain or environment is gone, the one passed in is returned
							// unchanged.
							return current;
						}
					}
				}
			}
		}
		return environment;
	}

	private void save(final Environment environment) {
		// merge copies the given state onto a managed instance in a new transaction. The result is
		// dropped, so callers keep working with the copy they passed.
		inTransaction(session -> session.merge(environment));
	}

	private <T> T inTransaction(final Function<EntityManager, T> work) {
		// Gives the work the EntityManager of one transaction and returns its result.
		return Transactions.inTransaction(entityManagerFactory, work);
	}
}
