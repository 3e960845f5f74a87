/*
 * Renders OSLC delegated UI dialogs and builds the JSON reference to an automation plan that those
 * dialogs work with. respondWithDelegatedUi adds the base URL and domain id to the caller's JSON,
 * passes it to the JSP as a request attribute, and forwards to /oslc.jsp.
 * AutomationPlanReferenceJsonBuilder turns a plan URI into a unique id through the plan
 * controller, loads the plan reference from the service the factory provides, and returns its
 * identifier, title and scenario flag. Every failure becomes a WebApplicationException carrying an
 * HTTP status.
 */
package com.zaldarex.server.oslc.server.rest.automation;

import com.zaldarex.server.container.server.rest.DomainOrEnvironmentNotFoundRestException;
import com.zaldarex.server.oslc.server.automation.DomainNotFoundException;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.id.ScenarioUniqueId;
import com.zaldarex.server.oslc.server.automation.id.UniqueId;
import com.zaldarex.server.oslc.server.automation.plan.AutomationPlanService;
import com.zaldarex.server.oslc.server.automation.plan.AutomationPlanServiceFactory;
import com.zaldarex.server.oslc.shared.datamodel.AutomationPlanProperties;
import com.zaldarex.server.oslc.shared.datamodel.OslcAutomationPlanReference;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * Helpers for rendering the OSLC delegated UI dialogs.
 */
public class DelegatedUiServletUtils {
	private static final Logger logger = Logger.getLogger(DelegatedUiServletUtils.class.getName());

	/**
	 * Always ends with '/', because the constructor appends one when it is missing, e.g. "/app"
	 * becomes "/app/".
	 */
	private final String rtcpBaseUrl;

	public DelegatedUiServletUtils(String rtcpBaseUrl) {
		if (!rtcpBaseUrl.endsWith("/")) {
			rtcpBaseUrl = rtcpBaseUrl + '/';
		}
		this.rtcpBaseUrl = rtcpBaseUrl;
	}

	public void respondWithDelegatedUi(JSONObject inputParameters, String domainId, HttpServletRequest request, HttpServletResponse response) throws JSONException, WebApplicationException {
		// Changes the caller's object and overwrites any "base" it already held.
		inputParameters.put("base", rtcpBaseUrl);
		// A domain id already in the input wins over the argument, and a null argument leaves the
		// key absent.
		if (domainId != null && !inputParameters.containsKey(AutomationServiceProviderProvider.DOMAIN_ID_PARAM_NAME)) {
			inputParameters.put(AutomationServiceProviderProvider.DOMAIN_ID_PARAM_NAME, domainId);
		}

		// Add the parameters as an attribute so the JSP can see them
		request.setAttribute("rtcpOslcInput", inputParameters.write());

		// Forwarding hands the whole response to the JSP, which reads the serialized input from
		// the "rtcpOslcInput" attribute.
		RequestDispatcher requestDispatcher = request.getRequestDispatcher("/oslc.jsp");
		try {
			requestDispatcher.forward(request, response);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Could not load dialog", e);
			// Any forwarding failure reaches the client as a 500.
			throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
		}
	}

	public static class AutomationPlanReferenceJsonBuilder {

		/**
		 * Overwritten by each buildReference call that gets as far as the service lookup, so after
		 * a failed lookup it holds null.
		 */
		public OslcAutomationPlanReference automationPlanReference;
		private final AutomationPlanController automationPlanController;
		private final AutomationPlanServiceFactory automationPlanServiceFactory;

		private final String domainId;
		private final String oslcBaseUri;

		public AutomationPlanReferenceJsonBuilder(AutomationPlanController automationPlanController, AutomationPlanServiceFactory automationPlanServiceFactory,
												  String domainId, String oslcBaseUri) {
			this.automationPlanController = automationPlanController;
			this.automationPlanServiceFactory = automationPlanServiceFactory;
			this.domainId = domainId;
			this.oslcBaseUri = oslcBaseUri;
		}

		/**
		 * Only a null URI, a malformed URI or an unknown plan produce 400 responses; a missing
		 * domain maps to the not-found REST exception.
		 */
		public JSONObject buildReference(String autoPlanUri) throws JSONException, WebApplicationException {
			try {
				if (autoPlanUri == null) {
					throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity("An automation plan must be specified").build());
				}
				// A malformed string throws URISyntaxException, which the catch below turns into a
				// 400.
				URI executesAutomationPlanUri = new URI(autoPlanUri);

				// A null result means the URI does not name a plan on this server.
				UniqueId automationPlanUniqueId = automationPlanController.getAutomationPlanUniqueIdForUri(domainId, executesAutomationPlanUri);

				if (automationPlanUniqueId == null) {
					throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity("Automation plan not found on this server: " + autoPlanUri).build());
				}

				// The service is chosen by base URI and domain, so the same unique id is resolved
				// within this builder's domain.
				AutomationPlanService automationPlanService = automationPlanServiceFactory.getService(oslcBaseUri, domainId);
				automationPlanReference = automationPlanService.getOslcAutomationPlanReference(automationPlanUniqueId);

				if (automationPlanReference == null) {
					throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST)
							.entity("Could not find automation plan with identifier: " + automationPlanUniqueId.asString()).build());
				}

				// Only a ScenarioUniqueId marks the plan as a scenario; any other id kind gives
				// false.
				final boolean isScenario = automationPlanUniqueId instanceof ScenarioUniqueId;

				JSONObject autoPlanReference = new JSONObject();
				// Produces an object with three keys: the unique id string, the plan name and the
				// boolean scenario flag.
				autoPlanReference.put(AutomationPlanProperties.IDENTIFIER.getIdentifier(), automationPlanUniqueId.asString());
				autoPlanReference.put(AutomationPlanProperties.TITLE.getIdentifier(), automationPlanReference.name);
				autoPlanReference.put(AutomationPlanProperties.IS_SCENARIO.getIdentifier(), isScenario);

				return autoPlanReference;
			} catch (URISyntaxException e) {
				logger.log(Level.WARNING, "Could not parse automation plan URI", e);
				throw new WebApplicationException(e, Response.Status.BAD_REQUEST);
			} catch (DomainNotFoundException e) {
				throw new DomainOrEnvironmentNotFoundRestException(e.getMessage());
			} catch (InvalidIdTokenException e) {
				// The id token could not be understood, so this is treated as a bad request rather
				// than a server error.
				logger.log(Level.WARNING, "Unrecognised automation plan identifier", e);
				throw new WebApplicationException(e, Response.Status.BAD_REQUEST);
			}
		}
	}
}
