/*
 * The three outcomes of checking whether an environment exists, given its id.
 */
package com.zaldarex.server.container.server.domains;

public enum EnvironmentExistsResponse {
	EXISTS, DOMAIN_NOT_FOUND, ENVIRONMENT_NOT_FOUND
}
