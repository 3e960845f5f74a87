/*
 * Serves OSLC automation requests under a domain-scoped path and builds the URIs that point at
 * them. A POST to the creator segment checks that the posted request names an automation plan,
 * then answers 201 with a Location that points back to the GET creator handler, carrying the plan
 * URI in the autoPlan query parameter. That GET handler turns the plan URI into a JSON reference,
 * wraps it with environment and type data, and hands it to the delegated UI writer. Every URI is
 * built from the registry's OSLC base URI plus the class-level path, filled in by name.
 */
package com.zaldarex.server.oslc.server.rest.automation;

import com.zaldarex.server.oslc.server.automation.plan.AutomationPlanServiceFactory;
import com.zaldarex.server.oslc.server.rest.registry.OSLCRegistry;
import com.zaldarex.server.oslc.server.rest.registry.ResourceShapeProvider;
import com.zaldarex.server.oslc.shared.datamodel.AutomationRequestProperties;
import com.zaldarex.server.oslc.shared.datamodel.ResourceType;
import com.zaldarex.server.oslc.shared.datamodel.UiType;
import com.zaldarex.server.vie.shared.agent.AgentResultId;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;
import org.eclipse.lyo.oslc4j.automation.AutomationRequest;
import org.eclipse.lyo.oslc4j.core.annotation.OslcDialog;
import org.eclipse.lyo.oslc4j.core.annotation.OslcService;
import org.eclipse.lyo.oslc4j.core.model.Link;
import org.springframework.web.util.UriUtils;

@OslcService("http://open-services.net/ns/auto#")
@Path(AutomationRequestController.AUTO_REQUESTS_PATH)
public class AutomationRequestController implements ResourceShapeProvider {

    /**
     * The {domainId} template variable must be supplied by every buildFromMap call below; under
     * JAX-RS, a missing value makes the build throw IllegalArgumentException.
     */
    static final String AUTO_REQUESTS_PATH = "/domains/{domainId}/autoRequests/";
    private static final String RESOURCE_ID_PARAM_NAME = "resourceId";
    /**
     * Shared by the dialog annotation, the POST and GET paths and the Location header, so the
     * POST's redirect always resolves to the GET creator handler.
     */
    private static final String CREATION_DIALOG_PATH_SEGMENT = "creator";
    private static final Logger logger = Logger.getLogger(AutomationRequestController.class.getName());
    private final AutomationPlanServiceFactory automationPlanServiceFactory;
    private final OSLCRegistry oslcRegistry;
    private final AutomationPlanController automationPlanController;
    private final DelegatedUiServletUtils delegatedUiServletUtils;

    public AutomationRequestController(AutomationPlanServiceFactory automationPlanServiceFactory,
                                       OSLCRegistry oslcRegistry, AutomationPlanController automationPlanController,
                                       DelegatedUiServletUtils delegatedUiServletUtils) {
        this.automationPlanServiceFactory = automationPlanServiceFactory;
        this.oslcRegistry = oslcRegistry;
        this.automationPlanController = automationPlanController;
        this.delegatedUiServletUtils = delegatedUiServletUtils;
    }

    @GET
    @Path("{" + RESOURCE_ID_PARAM_NAME + "}")
    @Produces({"application/rdf+xml", "application/xml", "application/json"})
    public AutomationRequest getResource(@Context HttpServletResponse httpServletResponse,
                                         @PathParam("domainId") String domainId,
                                         @PathParam(RESOURCE_ID_PARAM_NAME) String resourceId) {
        // TODO implement
        return new AutomationRequest();
    }

    @OslcDialog(
            title = "Start a Virtual Service",
            label = "Start Virtual Service",
            uri = AUTO_REQUESTS_PATH + CREATION_DIALOG_PATH_SEGMENT,
            hintWidth = "675px",
            hintHeight = "500px",
            resourceTypes = {"http://open-services.net/ns/auto#AutomationRequest"},
            usages = {"http://open-services.net/ns/core#default"})
    @POST
    @Path(CREATION_DIALOG_PATH_SEGMENT)
    @Consumes({"application/json", "application/rdf+xml", "application/xml"})
    @Produces({MediaType.TEXT_HTML, MediaType.WILDCARD})
    public Response autoRequestCreator(
            @PathParam("domainId") String domainId,
            AutomationRequest resource)
            throws UnsupportedEncodingException {
        // A missing or unparseable body yields 400 rather than a null dereference below.
        if (resource == null) {
            return Response.status(Response.Status.BAD_REQUEST).build();
        }
        // The executed plan link is the only input the creation dialog needs, so a request without
        // it is rejected with 400.
        Link automationPlan = resource.getExecutesAutomationPlan();
        if (automationPlan == null) {
            return Response.status(Response.Status.BAD_REQUEST).build();
        }
        // Encodes the plan URI as a query value (UTF-8), so characters such as & or = inside it
        // cannot split the autoPlan parameter.
        String escapedAutoPlanUri = UriUtils.encodeQueryParam(automationPlan.getValue().toString(), "utf-8");
        Map<String, String> values = Collections.singletonMap("domainId", domainId);
        URI dialogUrl = UriBuilder.fromUri(oslcRegistry.getOslcBaseURI())
                .path(AutomationRequestController.class)
                .path(CREATION_DIALOG_PATH_SEGMENT)
                .queryParam("autoPlan", escapedAutoPlanUri)
                .buildFromMap(values);
        // Only status and Location are sent; the client follows the Location to the GET handler to
        // load the dialog.
        return Response.status(Response.Status.CREATED)
                .header(HttpHeaders.LOCATION, dialogUrl)
                .build();
    }

    @GET
    @Path(CREATION_DIALOG_PATH_SEGMENT)
    @Produces({MediaType.TEXT_HTML, MediaType.WILDCARD})
    public void autoRequestCreator(@Context HttpServletRequest httpServletRequest,
                                   @Context HttpServletResponse httpServletResponse,
                                   @Context UriInfo uriInfo,
                                   @PathParam("domainId") String domainId,
                                   @QueryParam("autoPlan") String autoPlanUri) {
        try {
            // The builder is bound to this domain and the OSLC base URI; the environment name
            // below is read from this same builder after buildReference has run on it.
            DelegatedUiServletUtils.AutomationPlanReferenceJsonBuilder planJsonBuilder =
                    new DelegatedUiServletUtils.AutomationPlanReferenceJsonBuilder(automationPlanController,
                            automationPlanServiceFactory, domainId, oslcRegistry.getOslcBaseURI());
            JSONObject autoPlanReference = planJsonBuilder.buildReference(autoPlanUri);
            // The input has the shape {templateRequest: {<executes-plan property>: plan
            // reference}, environmentName, rdf:type, uiType}.
            JSONObject template = new JSONObject();
            template.put(AutomationRequestProperties.EXECUTES_AUTO_PLAN.getIdentifier(), autoPlanReference);
            JSONObject oslcInput = new JSONObject();
            oslcInput.put("templateRequest", template);
            oslcInput.put("environmentName", planJsonBuilder.automationPlanReference.environmentId.name);
            oslcInput.put("rdf:type", ResourceType.AUTO_REQUEST.getIdentifier());
            oslcInput.put("uiType", UiType.CREATION.getIdentifier());
            // The delegated UI writes the whole response itself, which is why this method returns
            // void.
            delegatedUiServletUtils.respondWithDelegatedUi(oslcInput, domainId, httpServletRequest, httpServletResponse);
            return;
        } catch (JSONException e) {
            // A serialisation failure is logged and reported to the client as 500.
            logger.log(Level.WARNING, "Could not serialise OSLC input data as JSON", e);
            throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * @param domainId the domain the automation requests belong to
     * @return a URI like "http://localhost:8080/vie/services/domains/1/autoRequests/" based on general OSLC base URI
     */
    public String createDomainSpecificBaseURI(String domainId) {
        // Builds only the class-level path, with no resource ID, so domain 1 gives
        // .../domains/1/autoRequests/.
        Map<String, String> values = Collections.singletonMap("domainId", domainId);
        String baseURI = UriBuilder.fromUri(oslcRegistry.getOslcBaseURI())
                .path(AutomationRequestController.class)
                .buildFromMap(values)
                .toString();
        // Appending the slash only when it is absent means callers can add a resource ID directly,
        // whatever slash handling the UriBuilder applies to the template.
        if (!baseURI.endsWith("/")) {
            baseURI += "/";
        }
        return baseURI;
    }

    /**
     * @param resultId the agent result identifying the automation request
     * @return a URI like "http://localhost:8080/vie/services/domains/1/autoRequests/2" constructed from the given ID
     */
    public URI createUriForAutomationRequest(AgentResultId resultId) {
        // Both template values come from the result: for domain id 1 and result id 2, the URI ends
        // in /domains/1/autoRequests/2.
        String domainId = String.valueOf(resultId.environmentId.domainId.id);
        String id = String.valueOf(resultId.id);
        Map<String, String> values = new HashMap<>();
        values.put("domainId", domainId);
        values.put(RESOURCE_ID_PARAM_NAME, id);
        // path(class, "getResource") appends the method's {resourceId} template after the class
        // path, so both map entries are needed to build.
        return UriBuilder.fromUri(oslcRegistry.getOslcBaseURI())
                .path(AutomationRequestController.class)
                .path(AutomationRequestController.class, "getResource")
                .buildFromMap(values);
    }

    /**
     * A static map shared by all instances; the shape path segment "autoRequest" is the key and
     * the resource class is the value.
     */
    private static final Map<String, Class<?>> RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP = new HashMap<>();

    static {
        RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP.put("autoRequest", AutomationRequest.class);
    }

    /**
     * The same map instance is returned on every call, so a caller that changes it changes it for
     * all callers.
     */
    @Override
    public Map<String, Class<?>> getResourceShapePathToResourceClassMap() {
        return RESOURCE_SHAPE_PATH_TO_RESOURCE_CLASS_MAP;
    }
}
