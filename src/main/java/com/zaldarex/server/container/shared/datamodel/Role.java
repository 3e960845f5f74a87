/*
 * Roles a User can hold; User.hasRole matches them by their constant names.
 */
package com.zaldarex.server.container.shared.datamodel;

public enum Role {
	SERVER_ADMIN, DOMAIN_ADMIN, USER, API_USER
}
