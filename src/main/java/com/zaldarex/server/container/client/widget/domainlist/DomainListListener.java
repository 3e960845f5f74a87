/*
 * Empty listener type for the domain list; it declares no methods.
 */
package com.zaldarex.server.container.client.widget.domainlist;

public interface DomainListListener {
}
