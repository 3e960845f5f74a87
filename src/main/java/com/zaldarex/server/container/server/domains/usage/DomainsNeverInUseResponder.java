package com.zaldarex.server.container.server.domains.usage;

/**
 * Given to a landscape whose values never keep a domain from being deleted.
 */
public final class DomainsNeverInUseResponder extends AbstractDomainInUseResponse {

	/**
	 * Shared instance; not in use, no message, no environments.
	 */
	public static final DomainsNeverInUseResponder INSTANCE = new DomainsNeverInUseResponder();

	private DomainsNeverInUseResponder() {
		super(false, null);
	}
}
