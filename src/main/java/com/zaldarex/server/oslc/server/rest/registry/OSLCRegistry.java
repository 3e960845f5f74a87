package com.zaldarex.server.oslc.server.rest.registry;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

import org.eclipse.lyo.oslc4j.core.model.OslcMediaType;
import org.eclipse.lyo.oslc4j.core.model.ServiceProvider;
import org.eclipse.lyo.oslc4j.core.model.ServiceProviderCatalog;

/**
 * The OSLC service providers of the server, and the JAX-RS resource that serves them: the catalog that the root
 * services document links to ({@code catalog/singleton}) and each provider ({@code catalog/serviceProviders/{id}}),
 * under the OSLC base URI.
 */
@Path(OSLCRegistry.CATALOG_PATH)
public class OSLCRegistry {

	static final String CATALOG_PATH = "catalog";
	private static final String SERVICE_PROVIDERS_PATH = "serviceProviders";

	/**
	 * Held without a trailing slash, as getOslcBaseURI promises.
	 */
	private final String oslcBaseURI;
	private final ServiceProviderCatalog catalog = new ServiceProviderCatalog();
	/**
	 * Concurrent so GET lookups need no lock, while register and remove are synchronized to keep
	 * this map and the catalog in step.
	 */
	private final Map<String, ServiceProvider> serviceProviders = new ConcurrentHashMap<>();
	/**
	 * Starts at 0, so the first provider gets id "1"; ids are not reused after a removal.
	 */
	private final AtomicLong lastId = new AtomicLong();

	/**
	 * @param oslcBaseURI the URI that the OSLC resources are served under, such as http://host:port/rest/oslc
	 */
	public OSLCRegistry(final String oslcBaseURI) {
		this.oslcBaseURI = oslcBaseURI.endsWith("/") ? oslcBaseURI.substring(0, oslcBaseURI.length() - 1) : oslcBaseURI;
		catalog.setAbout(UriBuilder.fromUri(this.oslcBaseURI).path(CATALOG_PATH).path("singleton").build());
		catalog.setTitle("OSLC Automation Service Provider Catalog");
		catalog.setDescription("The OSLC Automation service providers of the server's domains");
	}

	/**
	 * @return the OSLC base URI, without a slash at its end
	 */
	public String getOslcBaseURI() {
		return oslcBaseURI;
	}

	/**
	 * Lists the service provider in the catalog under a new identifier, which its URI ends with.
	 */
	public synchronized ServiceProvider registerServiceProvider(final ServiceProvider serviceProvider) {
		final String id = String.valueOf(lastId.incrementAndGet());
		serviceProvider.setAbout(UriBuilder.fromUri(oslcBaseURI).path(CATALOG_PATH).path(SERVICE_PROVIDERS_PATH).path(id).build());
		serviceProvider.setIdentifier(id);
		serviceProviders.put(id, serviceProvider);
		catalog.addServiceProvider(serviceProvider);
		return serviceProvider;
	}

	/**
	 * The provider must carry the identifier set by registerServiceProvider; ConcurrentHashMap
	 * rejects a null key.
	 */
	public synchronized void removeServiceProvider(final ServiceProvider serviceProvider) {
		serviceProviders.remove(serviceProvider.getIdentifier());
		catalog.removeServiceProvider(serviceProvider);
	}

	@GET
	@Path("singleton")
	@Produces({OslcMediaType.APPLICATION_RDF_XML, OslcMediaType.APPLICATION_XML, OslcMediaType.APPLICATION_JSON})
	public ServiceProviderCatalog getServiceProviderCatalog() {
		// The catalog itself is returned, so registrations and removals show in the next response.
		return catalog;
	}

	@GET
	@Path(SERVICE_PROVIDERS_PATH + "/{id}")
	@Produces({OslcMediaType.APPLICATION_RDF_XML, OslcMediaType.APPLICATION_XML, OslcMediaType.APPLICATION_JSON})
	public ServiceProvider getServiceProvider(@PathParam("id") final String id) {
		final ServiceProvider serviceProvider = serviceProviders.get(id);
		// An unknown or removed id is answered with 404.
		if (serviceProvider == null) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
		return serviceProvider;
	}
}
