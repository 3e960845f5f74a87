/*
 * Serves OSLC Automation Result resources for one domain over REST: a query endpoint,
 * single-resource fetches in full, compact and HTML preview form, and a selection dialog. Each
 * data endpoint builds the domain's base URI, asks the result service factory for a service bound
 * to it, loads results, and stamps them with the domain's service provider URI before returning.
 * The oslc.where query is parsed by two helpers, one for the producing request id and one for a
 * state filter. The HTML endpoints do not render anything themselves; they build a JSON
 * description of the wanted UI and hand it to the delegated UI helper. The POST selector only
 * redirects to the GET selector, carrying the plan URI as a query parameter.
 */
package com.zaldarex.server.oslc.server.rest.automation;

import com.google.common.annotations.VisibleForTesting;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.oslc.server.automation.DomainNotFoundException;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.plan.AutomationPlanServiceFactory;
import com.zaldarex.server.oslc.server.automation.result.AutomationResultService;
import com.zaldarex.server.oslc.server.automation.result.AutomationResultServiceFactory;
import com.zaldarex.server.oslc.server.rest.registry.OSLCRegistry;
import com.zaldarex.server.oslc.server.rest.registry.ResourceShapeProvider;
import com.zaldarex.server.oslc.server.rest.registry.ServiceProviderUriLookup;
import com.zaldarex.server.oslc.shared.datamodel.AutomationResultProperties;
import com.zaldarex.server.oslc.shared.datamodel.ResourceType;
import com.zaldarex.server.oslc.shared.datamodel.UiType;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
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
import org.eclipse.lyo.oslc4j.automation.AutomationResult;
import org.eclipse.lyo.oslc4j.core.annotation.OslcDialog;
import org.eclipse.lyo.oslc4j.core.annotation.OslcQueryCapability;
import org.eclipse.lyo.oslc4j.core.annotation.OslcService;
import org.eclipse.lyo.oslc4j.core.model.Compact;
import org.eclipse.lyo.oslc4j.core.model.Link;
import org.eclipse.lyo.oslc4j.core.model.OslcMediaType;
import org.eclipse.lyo.oslc4j.core.model.Preview;
import org.springframework.web.util.UriUtils;

@OslcService("http://open-services.net/ns/auto#")
@Path("/domains/{domainId}/autoResults/")
public class AutomationResultController implements ResourceShapeProvider {
	/**
	 * Prefix of the state clause in oslc.where. It may appear anywhere in the string, and its
	 * value runs to the end of the string.
	 */
	private static final String WHERE_QUERY_OSLC_AUTO_STATE = "oslc_auto:state=";
	/**
	 * Prefix that oslc.where must start with. Its value is the URI of an automation request in
	 * this domain.
	 */
	private static final String WHERE_QUERY_STRING = "oslc_auto:producedByAutomationRequest=";

	static final String AUTO_RESULTS_PATH = "/domains/{domainId}/autoResults/";
	private static final String RESOURCE_ID_PARAM_NAME = "resourceId";
	private static final String SELECTION_TYPE_PARAM_NAME = "selectionType";
	/**
	 * Matches "selector" or "selector.single". The optional ".single" suffix is captured as
	 * selectionType, so that parameter is either empty or ".single".
	 */
	private static final String SELECTION_DIALOG_PATH_SEGMENT_PATTERN =
			"selector{" + SELECTION_TYPE_PARAM_NAME + ":(\\.single)?}";
	private static final String AUTO_PLAN_PARAM_NAME = "autoPlan";

	private static final Logger logger = Logger.getLogger(AutomationRequestController.class.getName());

	private final AutomationPlanServiceFactory automationPlanServiceFactory;
	private final AutomationResultServiceFactory automationResultServiceFactory;
	private final ServiceProviderUriLookup serviceProviderUriLookup;
	private final OSLCRegistry registry;
	private final AutomationPlanController automationPlanController;
	private final DelegatedUiServletUtils delegatedUiServletUtils;

	public AutomationResultController(AutomationPlanServiceFactory automationPlanServiceFactory,
									AutomationResultServiceFactory automationResultServiceFactory,
									ServiceProviderUriLookup serviceProviderUriLookup,
									OSLCRegistry registry,
									AutomationPlanController automationPlanController,
									DelegatedUiServletUtils delegatedUiServletUtils) {
		this.automationPlanServiceFactory = automationPlanServiceFactory;
		this.automationResultServiceFactory = automationResultServiceFactory;
		this.serviceProviderUriLookup = serviceProviderUriLookup;
		this.registry = registry;
		this.automationPlanController = automationPlanController;
		this.delegatedUiServletUtils = delegatedUiServletUtils;
	}

	/**
	 * The resourceShape value "resourceShapes/autoResult" pairs with the "autoResult" key in the
	 * shape map at the end of the class.
	 */
	@OslcQueryCapability(
			title = "Running Virtual Services Query Capability",
			label = "Running Virtual Services",
			resourceShape = "resourceShapes/autoResult",
			resourceTypes = {"http://open-services.net/ns/auto#AutomationResult"},
			usages = { "http://open-services.net/ns/core#default" }
	)
	@GET
	@Produces( { OslcMediaType.APPLICATION_RDF_XML, OslcMediaType.APPLICATION_XML, OslcMediaType.APPLICATION_JSON } )
	public AutomationResult[] getResources(@PathParam("domainId") String domainId,
												@QueryParam("oslc.where") String where) {
		// Base URI of this controller for the domain, with a trailing slash. The service uses it
		// to build resource URIs.
		final String controllerBaseURL = createDomainSpecificBaseURI(domainId);
		List<AutomationResult> resources = new LinkedList<AutomationResult>();
		try {
			AutomationResultService automationResultService = automationResultServiceFactory.getService(controllerBaseURL, domainId);
			// Null when there is no where clause, which the service's find is given as-is;
			// otherwise the numeric request id, or a 400 if the clause is malformed.
			Long automationRequestId = processWhereString(where, domainId);
			List<AutomationResult> found = automationResultService.find(automationRequestId);

			// The state filter is only reached when the where clause begins with the request
			// clause, because processWhereString rejects any other start with a 400.
			String state = processWhereForState(where);
			if (state != null && found != null) {
				// Filtering uses the iterator's remove, so this changes the list returned by the
				// service in place.
				Iterator<AutomationResult> iter = found.iterator();
				while(iter.hasNext()) {
					AutomationResult automationResult = iter.next();
					URI[] states = automationResult.getStates();
					boolean match = false;
					if (states != null) {
						for (int k = 0; k < states.length; k++) {
							// Exact string comparison, so the URI in the where clause must match
							// the state URI character for character once its quotes or angle
							// brackets are stripped.
							if (states[k].toString().equals(state)) {
								match = true;
								break; //Once we find a match can break as OK
							}
						}
					}
					if (!match) {
						iter.remove();
					}
				}
			}
			if (found != null && !found.isEmpty()) {
				resources.addAll(found);
			}
			// Set after filtering, so only the results that are returned are stamped.
			applyServiceProviderUri(domainId, resources);
		} catch (URISyntaxException e) {
			throw new IllegalStateException("Failed processing URIs: " + e.getMessage());
		} catch (InvalidIdTokenException e) {
			throw new IllegalStateException("Failed validate token: " + e.getToken());
		} catch (DomainNotFoundException e) {
			throw new IllegalStateException("Failed to find domain token: " + e.getDomainId());
		}
		return resources.toArray(new AutomationResult[resources.size()]);

	}


	@VisibleForTesting
	Long processWhereString(String where, String domainId) {
		Long automationRequestId = null;
		if (where != null && !where.isEmpty()) {
			if (!where.startsWith(WHERE_QUERY_STRING)) {
				logger.info("oslc_auto:producedByAutomationRequest is the only supported oslc.where clause: " + where);
				throw new WebApplicationException(Response.Status.BAD_REQUEST);
			}
			String uriPart;
			// Only the text up to the first space is the request URI; anything after it, such as a
			// state clause, is left for processWhereForState.
			if (where.contains(" ")) {
				uriPart = where.substring(WHERE_QUERY_STRING.length(), where.indexOf(" "));
			} else {
				uriPart = where.substring(WHERE_QUERY_STRING.length());
			}
			// Strips a wrapping pair of double quotes or angle brackets, so "<B42>" becomes "B42".
			if (isURIPartQuoted(uriPart)) {
				uriPart = uriPart.substring(1, uriPart.length() - 1);
			}
			Map<String, String> values = Collections
					.singletonMap(
							"domainId",
							domainId
					);
			// Base URI of the request controller for this domain, built from the OSLC base and the
			// @Path on AutomationRequestController. A URI from another domain or another resource
			// type fails the prefix test below.
			String baseURI = UriBuilder.fromUri(registry.getOslcBaseURI())
					.path(AutomationRequestController.class)
					.buildFromMap(values)
					.toString();
			if (!uriPart.startsWith(baseURI)) {
				logger.info("Badly formatted request URL, should be an automation request from this domain (" + domainId
						+ "): " + where);
				throw new WebApplicationException(Response.Status.BAD_REQUEST);
			}
			// Whatever follows the base is the id. For example, B + "42" gives "42"; B alone gives
			// an empty string and a 400; B + "42x" fails Long parsing and also gives a 400.
			String requestId = uriPart.substring(baseURI.length());
			if (requestId.isEmpty()) {
				throw new WebApplicationException(Response.Status.BAD_REQUEST);
			}
			try {
				automationRequestId =  Long.valueOf(requestId);
			} catch (NumberFormatException e) {
				logger.info("Badly formatted request URL, should end in a number. Was: " + requestId);
				throw new WebApplicationException(Response.Status.BAD_REQUEST);
			}
		}
		return automationRequestId;
	}

	/**
	 * True only when the text both starts and ends with the same kind of delimiter, either a
	 * double quote or angle brackets; mixed pairs such as "<...\"" are left as they are.
	 */
	private boolean isURIPartQuoted(String uriPart) {
		if (uriPart.startsWith("\"") && uriPart.endsWith("\"")) {
			return true;
		} else if (uriPart.startsWith("<") && uriPart.endsWith(">")) {
			return true;
		}
		return false;
	}

	@VisibleForTesting
	String processWhereForState(String where) {
		if (where != null && !where.isEmpty()) {
			final int index = where.indexOf(WHERE_QUERY_OSLC_AUTO_STATE);
			if (index == -1) {
				return null;
			}
			String whereState = where.substring(index + WHERE_QUERY_OSLC_AUTO_STATE.length(), where.length());
			if (isURIPartQuoted(whereState)) {
				whereState = whereState.substring(1, whereState.length() - 1);
			}
			return whereState;
		}
		return null;
	}


	/**
	 * Three GET methods share this path and are chosen by the Accept media type: this one for
	 * RDF/XML, XML and JSON, getCompact for OSLC compact, and autoResourceLargePreview for HTML or
	 * anything else.
	 */
	@GET
	@Path("{resourceId}")
	@Produces( { OslcMediaType.APPLICATION_RDF_XML, OslcMediaType.APPLICATION_XML, OslcMediaType.APPLICATION_JSON } )
	public AutomationResult getResource(@Context final HttpServletResponse httpServletResponse,
										@PathParam("domainId") String domainId,
										@PathParam(RESOURCE_ID_PARAM_NAME) long resourceId) {
		final String controllerBaseURL = createDomainSpecificBaseURI(domainId);
		try {
			AutomationResultService automationResultService = automationResultServiceFactory.getService(controllerBaseURL, domainId);
			final AutomationResult resource = automationResultService.get(resourceId);
			// A missing result becomes a 404 before the service provider lookup runs.
			if (resource == null) {
				throw new WebApplicationException(Response.Status.NOT_FOUND);
			}
			applyServiceProviderUri(domainId, resource);
			return resource;
		} catch (URISyntaxException e) {
			throw new IllegalStateException("Failed processing URIs: " + e.getMessage());
		} catch (InvalidIdTokenException e) {
			throw new IllegalStateException("Failed validate token: " + e.getToken());
		} catch (DomainNotFoundException e) {
			throw new IllegalStateException("Failed to find domain token: " + e.getDomainId());
		}
	}

	@GET
	@Path("{resourceId}")
	@Produces({ OslcMediaType.APPLICATION_X_OSLC_COMPACT_XML, OslcMediaType.APPLICATION_X_OSLC_COMPACT_JSON })
	public Compact getCompact(@Context final HttpServletRequest httpServletRequest,
							  @PathParam("domainId") String domainId,
							  @PathParam(RESOURCE_ID_PARAM_NAME) long resourceId) throws URISyntaxException {
		final String controllerBaseURL = createDomainSpecificBaseURI(domainId);
		AutomationResult resource;
		try {
			AutomationResultService automationResultService = automationResultServiceFactory.getService(controllerBaseURL, domainId);
			resource = automationResultService.get(resourceId);
		} catch (URISyntaxException e) {
			throw new IllegalStateException("Failed processing URIs: " + e.getMessage());
		} catch (InvalidIdTokenException e) {
			throw new IllegalStateException("Failed validate token: " + e.getToken());
		} catch (DomainNotFoundException e) {
			throw new IllegalStateException("Failed to find domain token: " + e.getDomainId());
		}
		if (resource != null) {
			final Compact compact = new Compact();
			compact.setShortTitle(resource.getTitle());
			compact.setTitle(resource.getTitle());

			final Preview largePreview = new Preview();
			// Same size hints as the selection dialog declared below.
			largePreview.setHintWidth("675px");
			largePreview.setHintHeight("500px");
			final Map<String, Long> urlValues = Collections.singletonMap(RESOURCE_ID_PARAM_NAME, resourceId);
			// Resolves the @Path of autoResourceLargePreview, "{resourceId}", under the domain
			// base URI, filling resourceId. For example, base ".../autoResults/" with id 7 gives
			// ".../autoResults/7".
			final URI largePreviewUrl =
					UriBuilder.fromUri(controllerBaseURL)
							.path(AutomationResultController.class, "autoResourceLargePreview")
							.buildFromMap(urlValues);
			largePreview.setDocument(largePreviewUrl);
			compact.setLargePreview(largePreview);
			return compact;
		} else {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
	}

	@GET
	@Path("{resourceId}")
	@Produces({ MediaType.TEXT_HTML, MediaType.WILDCARD })
	public void autoResourceLargePreview(@Context final HttpServletRequest httpServletRequest,
								  @Context final HttpServletResponse httpServletResponse,
								  @Context final UriInfo uriInfo,
								  @PathParam("domainId") String domainId,
								  @PathParam(RESOURCE_ID_PARAM_NAME) String resourceId) {
		try {

			final JSONObject oslcInput = new JSONObject();
			oslcInput.put("rdf:type", ResourceType.AUTO_RESULT.getIdentifier());
			oslcInput.put("uiType", UiType.LARGE_PREVIEW.getIdentifier());
			oslcInput.put("dcterms:identifier", resourceId);

			delegatedUiServletUtils.respondWithDelegatedUi(oslcInput,
					domainId,
					httpServletRequest,
					httpServletResponse);
		} catch (JSONException e) {
			logger.log(Level.WARNING, "Could not serialise OSLC input data as JSON", e);
			// A JSON build failure is logged and reported as a 500.
			throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
		}
	}

	@POST
	@Path(SELECTION_DIALOG_PATH_SEGMENT_PATTERN)
	@Produces({ MediaType.TEXT_HTML, MediaType.WILDCARD })
	public Response autoResourceSelector(@PathParam("domainId") String domainId,
										 @PathParam(SELECTION_TYPE_PARAM_NAME) String type,
										 AutomationResult resource) throws UnsupportedEncodingException {

		if (resource == null) {
			return Response.status(Response.Status.BAD_REQUEST).build();
		}

		Link automationPlan = resource.getReportsOnAutomationPlan();
		if (automationPlan == null) {
			return Response.status(Response.Status.BAD_REQUEST).build();
		}
		// The link value is cast to URI and encoded as a UTF-8 query parameter, so the GET
		// selector receives it through the autoPlan query parameter.
		String escapedAutoPlanUri = UriUtils.encodeQueryParam(((URI) automationPlan.getValue()).toString(), "utf-8");
		Map<String, String> values = new HashMap<String, String>();
		values.put("domainId", domainId);
		values.put(SELECTION_TYPE_PARAM_NAME, type);
		// Rebuilds the dialog URL from the class path and the selector pattern. The selectionType
		// captured from the request, "" or ".single", is filled back in.
		final URI dialogUrl = UriBuilder.fromUri(registry.getOslcBaseURI())
				.path(AutomationResultController.class)
				.path(SELECTION_DIALOG_PATH_SEGMENT_PATTERN)
				.queryParam(AUTO_PLAN_PARAM_NAME, escapedAutoPlanUri)
				.buildFromMap(values);
		return Response.status(Response.Status.CREATED).header("Location", dialogUrl).build();
	}


	@OslcDialog(
			title = "Running Virtual Services List Dialog",
			label = "Running Virtual Services",
			uri = "/domains/{domainId}/autoResults/selector",
			hintWidth = "675px",
			hintHeight = "500px",
			resourceTypes =
					{ "http://open-services.net/ns/auto#AutomationResult" },
			usages = {
					"http://open-services.net/ns/core#default",
					"http://open-services.net/ns/core#Zero-or-many",
					"http://open-services.net/ns/auto#list"
			}
	)
	@GET
	@Path(SELECTION_DIALOG_PATH_SEGMENT_PATTERN)
	@Produces({ MediaType.TEXT_HTML, MediaType.WILDCARD })
	public void autoResourceSelector(@Context final HttpServletRequest httpServletRequest,
									 @Context final HttpServletResponse httpServletResponse,
									 @Context final UriInfo uriInfo,
									 @PathParam("domainId") String domainId,
									 @PathParam(SELECTION_TYPE_PARAM_NAME) String type,
									 @QueryParam(AUTO_PLAN_PARAM_NAME) String autoPlanUri) {
		try {
			// The builder is created per request with the plan controller, plan service factory,
			// domain and OSLC base URI, and turns the plan URI into a JSON reference.
			DelegatedUiServletUtils.AutomationPlanReferenceJsonBuilder planJsonBuilder = new DelegatedUiServletUtils.
					AutomationPlanReferenceJsonBuilder(automationPlanController, automationPlanServiceFactory, domainId, registry.getOslcBaseURI());
			final JSONObject autoPlanReference = planJsonBuilder
					.buildReference(autoPlanUri);

			final JSONObject template = new JSONObject();
			template.put(AutomationResultProperties.REPORTS_ON_AUTO_PLAN.getIdentifier(), autoPlanReference);

			final JSONObject oslcInput = new JSONObject();
			oslcInput.put("rdf:type", ResourceType.AUTO_RESULT.getIdentifier());
			// An empty selectionType, from the plain "selector" path, means multiple selection;
			// ".single" means single selection.
			if (StringUtils.isEmpty(type)) { //NOPMD
				oslcInput.put("uiType", UiType.SELECTION_MULTIPLE.getIdentifier());
			} else {
				oslcInput.put("uiType", UiType.SELECTION_SINGLE.getIdentifier());
			}
			// Read from the builder after buildReference, so it depends on the state the builder
			// holds after that call.
			oslcInput.put("environmentName", planJsonBuilder.automationPlanReference.environmentId.name);

			oslcInput.put("templateResult", template);

			delegatedUiServletUtils.respondWithDelegatedUi(oslcInput,
					domainId,
					httpServletRequest,
					httpServletResponse);
		} catch (JSONException e) {
			logger.log(Level.WARNING, "Could not serialise OSLC input data as JSON", e);
			throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
		}
	}

	public String createDomainSpecificBaseURI(String domainId) {
		final Map<String, String> values = Collections
				.singletonMap(
						"domainId",
						domainId
				);
		String baseURI = UriBuilder.fromUri(registry.getOslcBaseURI())
				.path(AutomationResultController.class)
				.buildFromMap(
						values
				)
				.toString();
		if (!baseURI.endsWith("/")) {
			baseURI = baseURI + "/";
		}
		return baseURI;
	}

	/**
	 * The domain id must be a decimal long, or Long.valueOf throws NumberFormatException. When the
	 * lookup returns null, the resource is left unchanged.
	 */
	private void applyServiceProviderUri(String domainId, AutomationResult resource) {
		DomainId domainIdObj = new DomainId(Long.valueOf(domainId));
		URI serviceProviderUri = serviceProviderUriLookup.getServiceProviderUri(domainIdObj);
		if (serviceProviderUri != null) {
			resource.setServiceProvider(serviceProviderUri);
		}
	}

	/**
	 * Same as the single-resource form, but looks the URI up once and applies it to every element;
	 * an empty collection needs no change.
	 */
	private void applyServiceProviderUri(String domainId, Collection<AutomationResult> results) {
		DomainId domainIdObj = new DomainId(Long.valueOf(domainId));
		URI serviceProviderUri = serviceProviderUriLookup.getServiceProviderUri(domainIdObj);
		if (serviceProviderUri != null) {
			for (AutomationResult result : results) {
				result.setServiceProvider(serviceProviderUri);
			}
		}
	}

	/**
	 * Maps the shape path segment named in the query capability's resourceShape to the class
	 * describing that shape, for the ResourceShapeProvider interface.
	 */
	private static final Map<String, Class<?>> RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP;

	static {
		RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP = new HashMap<String, Class<?>>();
		RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP.put("autoResult", AutomationResult.class);
	}

	@Override
	public Map<String, Class<?>> getResourceShapePathToResourceClassMap() {
		// Returns the shared static map itself, so callers must not modify it.
		return RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP;
	}

}
