/*
 * Serves OSLC Automation Plans for one domain under a domain-scoped path. Each request builds a
 * domain-specific base URI from the registry's OSLC base, then asks the factory for an
 * AutomationPlanService bound to that base and domain. Depending on the requested media type, the
 * same {resourceId} path returns the full plan, a compact form with an icon and a preview link, or
 * an HTML large preview. HTML pages are produced by passing a small JSON description of the wanted
 * UI to DelegatedUiServletUtils. The class also maps plan URIs back to UniqueIds and exposes its
 * resource shape map.
 */
package com.zaldarex.server.oslc.server.rest.automation;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.oslc.server.automation.DomainNotFoundException;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.id.ScenarioUniqueId;
import com.zaldarex.server.oslc.server.automation.id.StubUniqueId;
import com.zaldarex.server.oslc.server.automation.id.UniqueId;
import com.zaldarex.server.oslc.server.automation.plan.AutomationPlanService;
import com.zaldarex.server.oslc.server.automation.plan.AutomationPlanServiceFactory;
import com.zaldarex.server.oslc.server.rest.registry.OSLCRegistry;
import com.zaldarex.server.oslc.server.rest.registry.ResourceShapeProvider;
import com.zaldarex.server.oslc.server.rest.registry.ServiceProviderUriLookup;
import com.zaldarex.server.oslc.shared.datamodel.AutomationPlanProperties;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanReference;
import com.zaldarex.server.oslc.shared.datamodel.ResourceType;
import com.zaldarex.server.oslc.shared.datamodel.UiType;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang.StringUtils;
import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;
import org.eclipse.lyo.oslc4j.automation.AutomationPlan;
import org.eclipse.lyo.oslc4j.core.annotation.OslcDialog;
import org.eclipse.lyo.oslc4j.core.annotation.OslcQueryCapability;
import org.eclipse.lyo.oslc4j.core.annotation.OslcService;
import org.eclipse.lyo.oslc4j.core.model.Compact;
import org.eclipse.lyo.oslc4j.core.model.Preview;
import org.springframework.web.util.UriUtils;

/**
 * Top level controller class that dispatches to the delegated UI servlet (see
 * {@link DelegatedUiServlet}) for rendering of pages.
 */
@OslcService("http://open-services.net/ns/auto#")
@Path(AutomationPlanController.AUTO_PLANS_PATH)
public class AutomationPlanController implements ResourceShapeProvider {
	private static final String AUTO_PLANS_PATH_SEGMENT = "autoPlans";
	static final String AUTO_PLANS_PATH = "/domains/{domainId}/" + AUTO_PLANS_PATH_SEGMENT + "/";

	private static final String RESOURCE_ID_PARAM_NAME = "resourceId";

	private final AutomationPlanServiceFactory automationPlanServiceFactory;
	private final ServiceProviderUriLookup serviceProviderUriLookup;
	private final OSLCRegistry registry;
	private final DelegatedUiServletUtils delegatedUiServletUtils;
	/**
	 * Read only when building the compact icon URIs.
	 */
	private final String serverBaseUrl;
	private static final Logger logger = Logger.getLogger(AutomationPlanController.class.getName());

	public AutomationPlanController(AutomationPlanServiceFactory automationPlanServiceFactory,
									ServiceProviderUriLookup serviceProviderUriLookup,
									OSLCRegistry registry,
									DelegatedUiServletUtils delegatedUiServletUtils,
									String serverBaseUrl) {
		this.automationPlanServiceFactory = automationPlanServiceFactory;
		this.serviceProviderUriLookup = serviceProviderUriLookup;
		this.registry = registry;
		this.delegatedUiServletUtils = delegatedUiServletUtils;
		this.serverBaseUrl = serverBaseUrl;
	}

	/**
	 * The oslc.where value reaches service.find unchanged and is null when the parameter is
	 * absent.
	 */
	@OslcQueryCapability(title = "Virtual Services Query Capability", label = "Virtual Services", resourceShape = "resourceShapes/autoPlan", resourceTypes = "http://open-services.net/ns/auto#AutomationPlan", usages = "http://open-services.net/ns/core#default")
	@GET
	@Produces({"application/rdf+xml", "application/xml", MediaType.APPLICATION_JSON})
	public AutomationPlan[] getResources(@PathParam("domainId") String domainId,
										 @QueryParam("oslc.where") String where) {
		String baseURI = createDomainSpecificBaseURI(domainId);
		try {
			AutomationPlanService automationPlanService = automationPlanServiceFactory.getService(baseURI, domainId);
			List<AutomationPlan> plans = automationPlanService.find(where);
			// A non-numeric domainId makes Long.valueOf throw NumberFormatException here, and this
			// method lets it propagate unchanged.
			applyServiceProviderUri(domainId, plans);
			return plans.toArray(new AutomationPlan[plans.size()]);
		} catch (URISyntaxException e) {
			// The checked lookup failures are rethrown unchecked, so unlike the HTML preview they
			// do not become 404 responses.
			throw new IllegalStateException("Failed processing URIs: " + e.getMessage());
		} catch (InvalidIdTokenException e) {
			throw new IllegalStateException("Failed validate token: " + e.getToken());
		} catch (DomainNotFoundException e) {
			throw new IllegalStateException("Failed to find domain token: " + e.getDomainId());
		}
	}

	@GET
	@Path("{resourceId}")
	@Produces({"application/rdf+xml", "application/xml", MediaType.APPLICATION_JSON})
	public AutomationPlan getResource(@Context HttpServletResponse httpServletResponse,
									  @PathParam("domainId") String domainId,
									  @PathParam(RESOURCE_ID_PARAM_NAME) String resourceId) {
		String baseURI = createDomainSpecificBaseURI(domainId);
		try {
			AutomationPlanService automationPlanService = automationPlanServiceFactory.getService(baseURI, domainId);
			AutomationPlan plan = automationPlanService.get(resourceId);
			// A missing plan becomes a 404 before any service provider is applied.
			if (null == plan) {
				throw new WebApplicationException(Response.Status.NOT_FOUND);
			}
			applyServiceProviderUri(domainId, plan);
			return plan;
		} catch (URISyntaxException e) {
			throw new IllegalStateException("Failed processing URIs: " + e.getMessage());
		} catch (InvalidIdTokenException e) {
			throw new IllegalStateException("Failed validate token: " + e.getToken());
		} catch (DomainNotFoundException e) {
			throw new IllegalStateException("Failed to find domain token: " + e.getDomainId());
		} catch (NumberFormatException e) {
			throw new IllegalStateException("Invalid domain ID: " + domainId);
		}
	}

	@GET
	@Path("{resourceId}")
	@Produces({"application/x-oslc-compact+xml", "application/x-oslc-compact+json"})
	public Compact getCompact(@Context HttpServletRequest httpServletRequest,
							  @PathParam("domainId") String domainId,
							  @PathParam(RESOURCE_ID_PARAM_NAME) String resourceId) throws URISyntaxException {
		final String controllerBaseURL = createDomainSpecificBaseURI(domainId);
		AutomationPlan resource;

		try {
			AutomationPlanService automationPlanService = automationPlanServiceFactory.getService(controllerBaseURL, domainId);
			resource = automationPlanService.get(resourceId);
		} catch (URISyntaxException e) {
			throw new IllegalStateException("Failed processing URIs: " + e.getMessage());
		} catch (InvalidIdTokenException e) {
			throw new IllegalStateException("Failed validate token: " + e.getToken());
		} catch (DomainNotFoundException e) {
			throw new IllegalStateException("Failed to find domain token: " + e.getDomainId());
		}

		// This check sits outside the try, so lookup failures and a missing plan lead to different
		// errors.
		if (null == resource) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}

		final Compact compact = new Compact();
		// The plan title is used for both the short title and the full title.
		compact.setShortTitle(resource.getTitle());
		compact.setTitle(resource.getTitle());
		try {
			// The kind of parsed id picks the icon. An id that cannot be parsed, or a UniqueId of
			// any other subtype, leaves the icon unset.
			UniqueId identifier = UniqueId.from(resourceId);

			// Only one branch appends a file name. For example, a server base of /app gives
			// /app/images/stub.png.
			UriBuilder baseUri = UriBuilder.fromUri(serverBaseUrl).path("images");
			if (identifier instanceof StubUniqueId) {
				compact.setIcon(baseUri.path("stub.png").build());
			} else if (identifier instanceof ScenarioUniqueId) {
				compact.setIcon(baseUri.path("scenario.png").build());
			}
		} catch (InvalidIdTokenException e) {
			// do not set icon
		}

		final Preview largePreview = new Preview();
		// Same size hints as the selection dialog, 675 by 500 pixels.
		largePreview.setHintWidth("675px");
		largePreview.setHintHeight("500px");
		final Map<String, String> urlValues = Collections.singletonMap(RESOURCE_ID_PARAM_NAME, resourceId);
		// path(Class, method) appends that method's {resourceId} template, and buildFromMap fills
		// and encodes it. The preview document is therefore this resource's own URI, which
		// autoResourceLargePreview serves when HTML is requested.
		final URI largePreviewUrl = UriBuilder.fromUri(controllerBaseURL).path(AutomationPlanController.class, "autoResourceLargePreview").buildFromMap(urlValues);
		largePreview.setDocument(largePreviewUrl);
		compact.setLargePreview(largePreview);

		return compact;
	}

	@GET
	@Path("{resourceId}")
	@Produces({MediaType.TEXT_HTML, "*/*"})
	public void autoResourceLargePreview(@Context HttpServletRequest httpServletRequest,
										 @Context HttpServletResponse httpServletResponse,
										 @Context UriInfo uriInfo,
										 @PathParam("domainId") String domainId,
										 @PathParam(RESOURCE_ID_PARAM_NAME) String resourceId) {
		try {
			// Parsing comes first so that a malformed id fails as a 404 before any service lookup.
			final UniqueId uniqueId = UniqueId.from(resourceId);
			final boolean isScenario = uniqueId instanceof ScenarioUniqueId;

			final String baseURL = createDomainSpecificBaseURI(domainId);
			final AutomationPlanService service = automationPlanServiceFactory.getService(baseURL, domainId);
			final OslcAutomationPlanReference automationPlanRef = service.getOslcAutomationPlanReference(uniqueId);
			if (null == automationPlanRef) {
				throw new WebApplicationException(Response.Status.NOT_FOUND);
			}
			// These keys describe the UI to the delegated servlet; environmentName comes from the
			// environment of the plan reference.
			final JSONObject oslcInput = new JSONObject();
			oslcInput.put("rdf:type", ResourceType.AUTO_PLAN.getIdentifier());
			oslcInput.put("uiType", UiType.LARGE_PREVIEW.getIdentifier());
			oslcInput.put("dcterms:identifier", resourceId);
			oslcInput.put("environmentName", automationPlanRef.environmentId.name);
			oslcInput.put(AutomationPlanProperties.IS_SCENARIO.getIdentifier(), isScenario);

			delegatedUiServletUtils.respondWithDelegatedUi(oslcInput, domainId, httpServletRequest, httpServletResponse);
		} catch (JSONException e) {
			logger.log(Level.WARNING, "Could not serialise OSLC input data as JSON", e);
			throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
		} catch (InvalidIdTokenException e) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		} catch (DomainNotFoundException e) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
	}

	@OslcDialog(title = "Virtual Service Selection Dialog", label = "Virtual Service", uri = "/domains/{domainId}/" + AUTO_PLANS_PATH_SEGMENT + "/selector.single", hintWidth = "675px", hintHeight = "500px", resourceTypes = "http://open-services.net/ns/auto#AutomationPlan", usages = "http://open-services.net/ns/core#Zero-or-one")
	@GET
	@Path("selector{selectionType:(\\.single)?}")
	@Produces({MediaType.TEXT_HTML, "*/*"})
	public void autoResourceSelector(@Context HttpServletRequest httpServletRequest,
									 @Context HttpServletResponse httpServletResponse,
									 @Context UriInfo uriInfo,
									 @PathParam("domainId") String domainId,
									 @PathParam("selectionType") String type) {
		try {
			final JSONObject oslcInput = new JSONObject();
			oslcInput.put("rdf:type", ResourceType.AUTO_PLAN.getIdentifier());
			// isEmpty treats both null and an empty capture as the multi-select case.
			if (StringUtils.isEmpty(type)) {
				oslcInput.put("uiType", UiType.SELECTION_MULTIPLE.getIdentifier());
			} else {
				oslcInput.put("uiType", UiType.SELECTION_SINGLE.getIdentifier());
			}

			delegatedUiServletUtils.respondWithDelegatedUi(oslcInput, domainId, httpServletRequest, httpServletResponse);
		} catch (JSONException e) {
			logger.log(Level.WARNING, "Could not serialise OSLC input data as JSON", e);
			throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * path(Class) appends the class-level template, and buildFromMap substitutes and encodes
	 * domainId. The trailing slash is enforced because ids are appended to this string and the
	 * prefix test in getAutomationPlanUniqueIdForUri depends on it. For example, an OSLC base
	 * ending in /oslc and domain 7 give .../oslc/domains/7/autoPlans/.
	 */
	public String createDomainSpecificBaseURI(final String domainId) {
		final Map<String, String> values = Collections.singletonMap("domainId", domainId);
		String baseURI = UriBuilder.fromUri(registry.getOslcBaseURI()).path(AutomationPlanController.class).buildFromMap(values).toString();
		if (!baseURI.endsWith("/")) {
			baseURI = baseURI + "/";
		}
		return baseURI;
	}

	/**
	 * Returns null for a null URI or for one outside this domain's plan base. Otherwise the prefix
	 * is stripped, the remainder is percent-decoded as UTF-8 and then parsed: .../autoPlans/a%20b
	 * yields "a b". Any query or further path stays in the parsed string.
	 */
	public UniqueId getAutomationPlanUniqueIdForUri(String domainId, final URI uri) throws DomainNotFoundException, URISyntaxException, InvalidIdTokenException {
		if (uri == null) {
			return null;
		}
		String uriString = uri.toString();
		String autoPlansBaseUri = createDomainSpecificBaseURI(domainId);
		if (!uriString.startsWith(autoPlansBaseUri)) {
			return null;
		}
		uriString = uriString.substring(autoPlansBaseUri.length());
		uriString = UriUtils.decode(uriString, "utf-8");

		return UniqueId.from(uriString);
	}

	/**
	 * When the lookup returns null, the plan keeps whatever service provider it already had.
	 */
	private void applyServiceProviderUri(String domainId, AutomationPlan plan) {
		final DomainId domainIdObj = new DomainId(Long.valueOf(domainId));
		URI serviceProviderUri = serviceProviderUriLookup.getServiceProviderUri(domainIdObj);
		if (serviceProviderUri != null) {
			plan.setServiceProvider(serviceProviderUri);
		}
	}

	/**
	 * The URI is looked up once and applied to every plan; an empty list changes nothing.
	 */
	private void applyServiceProviderUri(String domainId, Collection<AutomationPlan> plans) {
		final DomainId domainIdObj = new DomainId(Long.valueOf(domainId));
		URI serviceProviderUri = serviceProviderUriLookup.getServiceProviderUri(domainIdObj);
		if (serviceProviderUri != null) {
			for (AutomationPlan plan : plans) {
				plan.setServiceProvider(serviceProviderUri);
			}
		}
	}

	/**
	 * Keys are shape path segments; "autoPlan" matches resourceShape "resourceShapes/autoPlan" in
	 * the query capability.
	 */
	private static final Map<String, Class<?>> RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP;

	static {
		RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP = new HashMap<>();
		RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP.put("autoPlan", AutomationPlan.class);
	}

	@Override
	public Map<String, Class<?>> getResourceShapePathToResourceClassMap() {
		// Returns the same static map instance on every call.
		return RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP;
	}
}
