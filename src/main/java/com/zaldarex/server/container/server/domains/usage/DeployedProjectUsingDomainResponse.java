/*
 * Fixed in-use answer: a project of the domain is deployed on an agent, with no environments
 * listed.
 */
package com.zaldarex.server.container.server.domains.usage;

public class DeployedProjectUsingDomainResponse extends AbstractDomainInUseResponse {

	public DeployedProjectUsingDomainResponse() {
		super(true, "A project of this domain is deployed on an agent.");
	}
}
