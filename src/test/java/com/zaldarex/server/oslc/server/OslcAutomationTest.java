/*
 * Drives the OSLC automation REST resources through a Wink RestServlet that runs on a child Spring
 * web context, whose parent is the test server's context. Each test builds a mock servlet request
 * for a path under /rest/oslc and has the servlet service it. The test then checks the status and
 * reads the body as RDF/XML with Jena or as JSON with json4j. The automation-request test posts a
 * request that names a published plan, then starts the stub on the agent. startStub is overridden
 * to dispatch CreateAutomationRequestAction and keep its result in requested, and the results
 * query that follows reads that field.
 */
package com.zaldarex.server.oslc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldarex.server.oslc.shared.action.CreateAutomationRequestAction;
import com.zaldarex.server.oslc.shared.action.CreateAutomationRequestResult;
import com.zaldarex.server.vie.server.AbstractVieTest;
import com.zaldarex.server.vie.shared.action.StartStubResult;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.wink.json4j.JSONObject;
import org.apache.wink.server.internal.servlet.RestServlet;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.DCTerms;
import com.hp.hpl.jena.vocabulary.RDF;

/**
 * The OSLC automation provider under rest/oslc, in Wink's RestServlet as web.xml joins it, on the server with the sample
 * project published in domain shop.
 */
public class OslcAutomationTest extends AbstractVieTest {

	/**
	 * Namespace of the OSLC automation vocabulary; types, properties and verdict URIs are built by
	 * appending local names to it.
	 */
	private static final String AUTO = "http://open-services.net/ns/auto#";
	/**
	 * Namespace of the OSLC core vocabulary, used for oslc:serviceProvider and
	 * oslc:propertyDefinition.
	 */
	private static final String OSLC = "http://open-services.net/ns/core#";

	/**
	 * One servlet context is shared by the Wink application context, the servlet config and every
	 * mock request, so all of them see the same attributes.
	 */
	private final MockServletContext servletContext = new MockServletContext();
	/**
	 * Servlet instance that every test calls; it is set up by startOslc before each test.
	 */
	private final RestServlet oslc = new RestServlet();
	/**
	 * Null until startStub runs; holds the created automation request and the stub start result.
	 */
	private CreateAutomationRequestResult requested;

	@Before
	public void startOslc() throws Exception {
		// Giving the context server.context as its parent lets beans declared in
		// rest-oslc-wink.xml use the running server's beans.
		final XmlWebApplicationContext wink = new XmlWebApplicationContext();
		wink.setParent(server.context);
		wink.setServletContext(servletContext);
		wink.setConfigLocation("file:src/main/webapp/WEB-INF/rest-oslc-wink.xml");
		// refresh loads the Wink bean definitions before init runs on the same servlet context.
		wink.refresh();
		oslc.init(new MockServletConfig(servletContext, "rest-oslc"));
	}

	@Test
	public void automationPlansOfAPublishedStubAreListed() throws Exception {
		final Model plans = ModelFactory.createDefaultModel();
		// A null base URI means the RDF/XML must carry absolute resource URIs, which the
		// assertions below rely on.
		plans.read(new ByteArrayInputStream(call(get(plansPath(), "application/rdf+xml"), 200)), null);

		// Exactly one subject typed oslc_auto:AutomationPlan is expected, for the single stub
		// published in the shop domain.
		final List<Resource> listed = plans.listSubjectsWithProperty(RDF.type, plans.createResource(AUTO + "AutomationPlan")).toList();
		assertEquals(1, listed.size());
		final Resource plan = listed.get(0);
		assertEquals("orderStub", plan.getProperty(DCTerms.title).getString());
		// A plan's URI is the full servlet URL plus the plans path, followed by the plan's own id.
		assertTrue(plan.getURI().startsWith("http://localhost:8080/rest/oslc" + plansPath()));
		assertTrue(plan.getPropertyResourceValue(plans.createProperty(OSLC, "serviceProvider")).getURI()
				.startsWith("http://localhost:8080/rest/oslc/catalog/serviceProviders/"));
	}

	@Test
	public void aPlanThatIsNotThereIsNotFound() throws Exception {
		// A plan id of the same form as the published plan's id, but naming a stub that is not
		// there, must give 404.
		call(get(plansPath() + "stub$test$project-1$stub-2", "application/rdf+xml"), 404);
	}

	@Test
	public void anAutomationRequestStartsTheStubAndItsResultIsReadBack() throws Exception {
		// Absolute URI of the published plan, built the same way as the URIs checked in the
		// listing test.
		final String plan = "http://localhost:8080/rest/oslc" + plansPath() + "stub$test$" + "project-1$stub-1";
		final MockHttpServletRequest post = request("POST", "/domains/" + shop.id + "/autoRequests/creator", "text/html");
		post.setContentType("application/rdf+xml");
		// Minimal RDF/XML body: one AutomationRequest whose executesAutomationPlan points at the
		// plan URI.
		post.setContent(("<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#' xmlns:oslc_auto='" + AUTO + "'>"
				+ "<oslc_auto:AutomationRequest><oslc_auto:executesAutomationPlan rdf:resource='" + plan + "'/>"
				+ "</oslc_auto:AutomationRequest></rdf:RDF>").getBytes(StandardCharsets.UTF_8));
		final MockHttpServletResponse created = new MockHttpServletResponse();
		oslc.service(post, created);
		assertEquals(201, created.getStatus());
		// The created resource's Location points back at the creator with the plan as the autoPlan
		// query parameter.
		assertTrue(created.getHeader("Location").contains("/autoRequests/creator?autoPlan="));

		startStubOnAgent();

		// Reads requested, so the stub start above must have gone through startStub, or this line
		// throws NullPointerException.
		final String where = "oslc_auto:producedByAutomationRequest=<" + requested.request.uri + ">";
		final MockHttpServletRequest query = get("/domains/" + shop.id + "/autoResults/", "application/json");
		query.setParameter("oslc.where", where);
		// The mock request does not parse its query string into parameters or the reverse, so both
		// are set to give the servlet a consistent view.
		query.setQueryString("oslc.where=" + where);
		// The query response lists matches under rdfs:member; only the first one is checked.
		final JSONObject result = new JSONObject(new String(call(query, 200), StandardCharsets.UTF_8)).getJSONArray("rdfs:member").getJSONObject(0);
		assertEquals("orderStub", result.getString("dcterms:title"));
		assertEquals(AUTO + "passed", result.getJSONObject("oslc_auto:verdict").getString("rdf:resource"));
	}

	@Test
	public void theResourceShapeOfTheResultsIsServed() throws Exception {
		final Model shape = ModelFactory.createDefaultModel();
		shape.read(new ByteArrayInputStream(call(get("/resourceShapes/autoResult", "application/rdf+xml"), 200)), null);

		assertTrue(shape.contains(null, shape.createProperty(OSLC, "propertyDefinition"), shape.createResource(AUTO + "verdict")));
	}

	/**
	 * Hook called when the stub is started: it dispatches a non-flagged
	 * CreateAutomationRequestAction for the group and keeps the whole result, handing back only
	 * its start result.
	 */
	@Override
	protected StartStubResult startStub(final StubDeploymentDescriptorGroup group) throws Exception {
		requested = dispatch.execute(new CreateAutomationRequestAction(group, false));
		return requested.startStubResult;
	}

	private String plansPath() {
		return "/domains/" + shop.id + "/autoPlans/";
	}

	/**
	 * The mock request does not split its URI, so servlet path and path info are set by hand. For
	 * example, path /resourceShapes/autoResult gives the URI /rest/oslc/resourceShapes/autoResult
	 * with path info /resourceShapes/autoResult.
	 */
	private MockHttpServletRequest request(final String method, final String path, final String accept) {
		final MockHttpServletRequest request = new MockHttpServletRequest(servletContext, method, "/rest/oslc" + path);
		request.setServletPath("/rest/oslc");
		request.setPathInfo(path);
		request.addHeader("Accept", accept);
		return request;
	}

	private MockHttpServletRequest get(final String path, final String accept) {
		return request("GET", path, accept);
	}

	/**
	 * Fails with the response body as the message when the status differs, so server error text
	 * shows in the test report.
	 */
	private byte[] call(final MockHttpServletRequest request, final int status) throws Exception {
		final MockHttpServletResponse response = new MockHttpServletResponse();
		oslc.service(request, response);
		assertEquals(response.getContentAsString(), status, response.getStatus());
		return response.getContentAsByteArray();
	}
}
