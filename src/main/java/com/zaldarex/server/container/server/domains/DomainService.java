package com.zaldarex.server.container.server.domains;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.container.shared.datamodel.EnvironmentUnlockRequest;
import com.zaldarex.server.container.shared.security.HasSecurityContext;

import java.util.List;
import java.util.Set;

/**
 * The server's domains and their environments, and the locks that users hold on environments.
 * A domain or environment passed in may be a template (made by name only): it is looked up by its id, else its name.
 * Lookups answer null for what does not exist.
 */
public interface DomainService {

	/**
	 * Answers null for a missing domain. GetDefaultDomainHandler relies on this to send a null
	 * reference.
	 */
	Domain getDomain(String name);

	Domain getDomain(DomainId domainId);

	Domain getDomain(Domain domain);

	/**
	 * Looks up by the numeric id, the same long that DomainReference carries.
	 */
	Domain getDomainById(long id);

	DomainId getDomainId(Domain domain);

	/**
	 * @param securityContext the caller's context, or null for the server itself
	 */
	List<Domain> getDomains(HasSecurityContext securityContext);

	boolean domainExists(Domain domain);

	/**
	 * The outcome comes back as a SaveDomainResponse, the same type alterDomain answers.
	 */
	SaveDomainResponse addDomain(Domain domain);

	/**
	 * Deletes the domain unless a listener answers that it is in use.
	 *
	 * @return the answer of the first listener that found it in use, or a response that it is not in use
	 */
	DomainInUseResponse deleteDomain(Domain domain);

	/**
	 * Stores the name, description and database details of the given domain (a changed copy of a stored one) in the
	 * stored domain of its id, unless the name is blank or another domain's.
	 */
	SaveDomainResponse alterDomain(Domain domain);

	/**
	 * Looks up by name within the given domain. Answers null when the domain has no environment of
	 * that name.
	 */
	Environment getEnvironment(Domain domain, String environmentName);

	Environment getEnvironment(Domain domain, Environment environment);

	Environment getEnvironment(EnvironmentId environmentId);

	/**
	 * The environments come back as a set. Handlers turn each one into a reference through its
	 * logical identifier.
	 */
	Set<Environment> getEnvironments(Domain domain);

	EnvironmentId getEnvironmentId(Domain domain, Environment environment);

	EnvironmentReference getEnvironmentReference(EnvironmentId environmentId);

	/**
	 * Answers a response object, not a boolean.
	 */
	EnvironmentExistsResponse environmentExists(EnvironmentId environmentId);

	/**
	 * When this follows a lock check, hold getLockObject() around both so no other user's lock can
	 * come between them.
	 */
	void addEnvironment(Domain domain, Environment environment);

	/**
	 * The same rule as adding: make the lock check and the delete under getLockObject() together.
	 */
	void deleteEnvironment(Domain domain, Environment environment);

	/**
	 * deleteDomain asks the listeners whether a domain is in use. The first one that answers it is
	 * stops the deletion.
	 */
	void addListener(DomainServiceListener listener);

	/**
	 * @return the object to synchronize on when a check of a lock and the change it allows must not be split
	 */
	Object getLockObject();

	/**
	 * @throws EnvironmentLockedException if another user than the current one holds the environment's lock
	 */
	void checkCurrentUserEnvironmentLockStatusAndThrowException(Domain domain, Environment environment);

	/**
	 * Only a check. When a change depends on it, hold getLockObject() around both.
	 */
	boolean isEnvironmentLockedByOtherUser(Domain domain, Environment environment);

	/**
	 * @throws EnvironmentLockedException if another user holds the lock
	 */
	void getExclusiveLockForCurrentUser(Domain domain, Environment environment, Long expectedLockDuration, String reason);

	/**
	 * @throws EnvironmentLockedException if another user holds the lock
	 */
	void releaseExclusiveLockForCurrentUser(Domain domain, Environment environment);

	/**
	 * Asks the holder of the environment's lock to release it; the request is granted by itself once its
	 * auto-approve time has passed.
	 *
	 * @throws EnvironmentAlreadyHasUnlockRequestException if a request waits already
	 */
	void requestEnvironmentUnlock(Domain domain, Environment environment, String reason);

	/**
	 * Answers null when no request is waiting.
	 */
	EnvironmentUnlockRequest getEnvironmentUnlockRequest(Domain domain, Environment environment);

	/**
	 * Clears the waiting request, after which requestEnvironmentUnlock no longer throws
	 * EnvironmentAlreadyHasUnlockRequestException.
	 */
	void removeEnvironmentUnlockRequest(Domain domain, Environment environment);
}
