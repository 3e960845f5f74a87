/*
 * Creates one OSLC Automation service provider per server domain, registers it with the OSLC
 * registry, and records the registered provider against its domain. The constructor subscribes to
 * domain events, but setOslcRegistry must run before any provider can be built: it stores the
 * registry, prefix definitions and dialog base URI that createServiceProvider reads, then creates
 * providers for every domain that already exists. domainAdded and domainDeleted keep the map and
 * registry in step as domains come and go. getServiceProviderUri resolves a domain id through the
 * domain service and then the map. Environment events are ignored.
 */
package com.zaldarex.server.oslc.server.rest.automation;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.DomainServiceListener;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.oslc.server.rest.registry.OSLCRegistry;
import com.zaldarex.server.oslc.server.rest.registry.ServiceProviderProvider;
import com.zaldarex.server.oslc.server.rest.registry.ServiceProviderUriLookup;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.eclipse.lyo.oslc4j.core.exception.OslcCoreApplicationException;
import org.eclipse.lyo.oslc4j.core.model.PrefixDefinition;
import org.eclipse.lyo.oslc4j.core.model.Publisher;
import org.eclipse.lyo.oslc4j.core.model.Service;
import org.eclipse.lyo.oslc4j.core.model.ServiceProvider;
import org.eclipse.lyo.oslc4j.core.model.ServiceProviderFactory;

/**
 * This class is responsible for dynamically creating all the OSLC Automation
 * service providers. It registers for changes to the domains on the server and
 * automatically keeps the service providers for each domain in sync.
 */
public class AutomationServiceProviderProvider implements ServiceProviderProvider, ServiceProviderUriLookup, DomainServiceListener {
	private static final Logger log = Logger.getLogger(AutomationServiceProviderProvider.class.getName());

	static final String DOMAINS_URL_PATH = "domains";
	static final String DOMAIN_ID_PARAM_NAME = "domainId";

	private final DomainService domainService;
	/**
	 * Keyed by Domain, so lookups and removals find a provider only when the Domain passed in
	 * equals the one used at creation. The concurrent map lets getServiceProviderUri read it
	 * without taking the lock that writers hold.
	 */
	private final Map<Domain, ServiceProvider> providers = new ConcurrentHashMap<Domain, ServiceProvider>();

	/**
	 * Null until setOslcRegistry runs, as are registry and genericDialogBaseURI.
	 */
	private PrefixDefinition[] prefixDefinitions;

	private OSLCRegistry registry;

	private String genericDialogBaseURI;

	public AutomationServiceProviderProvider(DomainService domainService) {
		this.domainService = domainService;
		// Listening starts here, so domain events can arrive before setOslcRegistry; a domainAdded
		// in that window fails on the null registry and is only logged.
		domainService.addListener(this);
	}

	@Override
	public synchronized void setOslcRegistry(OSLCRegistry registry) throws Exception {
		this.registry = registry;

		prefixDefinitions = new PrefixDefinition[] { new PrefixDefinition("dcterms", new URI("http://purl.org/dc/terms/")),
				new PrefixDefinition("oslc", new URI("http://open-services.net/ns/core#")),
				new PrefixDefinition("oslc_data", new URI("http://open-services.net/ns/servicemanagement/1.0/")),
				new PrefixDefinition("rdf", new URI("http://www.w3.org/1999/02/22-rdf-syntax-ns#")),
				new PrefixDefinition("rdfs", new URI("http://www.w3.org/2000/01/rdf-schema#")),
				new PrefixDefinition("foaf", new URI("http://xmlns.com/foaf/0.1/")),
                new PrefixDefinition("oslc_auto", new URI("http://open-services.net/ns/auto#")) };
		// If the registry base URI is B, the dialogs are served under B + "/dialogs".
		genericDialogBaseURI = registry.getOslcBaseURI() + "/dialogs";

		List<Domain> domains = domainService.getDomains(SecurityContext.INTERNAL);
		log.info("Registering initial OSLC Automation service providers for " + domains.size() + " domain(s)");
		// A domain whose provider cannot be built is logged and skipped, so the remaining domains
		// are still registered.
		for (Domain domain : domains) {
			try {
				log.fine("Registering initial OSLC Automation service provider for domain " + domain.getName());
				createServiceProvider(domain);
			} catch (Exception e) {
				log.log(Level.WARNING, "Could not create OSLC service provider for domain: " + domain.getName(), e);
			}
		}
	}

	/**
	 * Synchronized on the same monitor as setOslcRegistry and domainDeleted, so map and registry
	 * updates never interleave; the call from setOslcRegistry re-enters the lock it already holds.
	 */
	private synchronized void createServiceProvider(Domain domain) throws OslcCoreApplicationException, URISyntaxException {
		// The factory receives this domain's id under DOMAIN_ID_PARAM_NAME.
		Map<String, Object> paramsMap = Collections.singletonMap(DOMAIN_ID_PARAM_NAME, domain.getId());

		ServiceProvider serviceProvider = ServiceProviderFactory.createServiceProvider(registry.getOslcBaseURI(), genericDialogBaseURI,
				domain.getName(), domain.getDescription(), new Publisher("Rational Test Control Panel", "http://jazz.net/ns/qm/rtcp#"),
				new Class[] { AutomationPlanController.class, AutomationRequestController.class, AutomationResultController.class }, paramsMap);

		serviceProvider.setPrefixDefinitions(prefixDefinitions);

        serviceProvider.getExtendedProperties().put(new QName("http://open-services.net/ns/core#", "usage"), "http://jazz.net/ns/qm/rtcp#ServiceVirtualization");

        final int indexOfFrag = registry.getOslcBaseURI().indexOf("rest/oslc");
        String serviceProviderDetailsUri = registry.getOslcBaseURI().substring(0, indexOfFrag);
        try {
            // A domain named "My Domain" yields the fragment "#Environments:My+Domain".
            serviceProviderDetailsUri += "#Environments:" + URLEncoder.encode(domain.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch should not be reached in
            // practice.
            throw new IllegalStateException("unable to URL encode domain name: " + domain.getName() + " in UTF-8");
        }
        URI serviceProviderDetailsUri2 = new URI(serviceProviderDetailsUri);
        serviceProvider.setDetails(new URI[]{serviceProviderDetailsUri2});

        // Every service the factory built is tagged with the Deploy usage.
        for(Service service : serviceProvider.getServices() ) {
            QName oslcCoreUsageQname = new QName("http://open-services.net/ns/core#", "usage");
            service.getExtendedProperties().put(oslcCoreUsageQname, URI.create("http://open-services.net/ns/auto#Deploy"));
        }

		// Register the service provider with the registry
		ServiceProvider registered = registry.registerServiceProvider(serviceProvider);
		// Stores the object the registry returned, which is what domainDeleted later passes to
		// removeServiceProvider.
		providers.put(domain, registered);
	}

	@Override
	public URI getServiceProviderUri(DomainId domainId) {
		// Returns null both for an unknown domain and for a domain whose provider was never
		// created, for example because creation failed.
		Domain domain = domainService.getDomain(domainId);
		if (domain == null) {
			return null;
		}

		ServiceProvider serviceProvider = providers.get(domain);
		if (serviceProvider == null) {
			return null;
		}

		return serviceProvider.getAbout();
	}

	@Override
	public void domainAdded(Domain domain) {
		try {
			log.info("Registering OSLC Automation service provider for new domain: " + domain.getName());
			createServiceProvider(domain);
		} catch (Exception e) {
			log.log(Level.WARNING, "Could not create OSLC service provider for domain: " + domain.getName(), e);
		}
	}

	@Override
	public synchronized void domainDeleted(Domain domain) {
		ServiceProvider serviceProvider = providers.remove(domain);
		if (serviceProvider == null) {
			log.info("Could not deregister OSLC Automation service provider for deleted domain " + domain.getName() + " as no such provider existed");
		} else {
			log.info("Deregistering OSLC Automation service provider for deleted domain: " + domain.getName());
			registry.removeServiceProvider(serviceProvider);
		}
	}

	@Override
	public void environmentAdded(Domain domain, Environment env) {
		// DO NOTHING
	}

	@Override
	public void environmentDeleted(Domain domain, Environment env) {
		// DO NOTHING
	}

    @Override
    public DomainInUseResponse isDomainInUse(Domain domain) {
        return DomainNotInUseResponse.INSTANCE;
    }
}
