/*
 * Drives CalculatorWebService as a plain servlet with Spring's mock request and response: init
 * reads the WSDL resource named by the wsdl init parameter, a SOAP POST is answered with the sum,
 * and a GET of the WSDL returns an address built from the host of that request. The first test
 * parses the reply with namespace-aware DOM and reads the result with XPath; the second sends two
 * hosts to one servlet instance.
 */
package com.zaldarex.server.examples.server.ws.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Document;

public class CalculatorWebServiceTest {

	@Test
	public void aSoapAddRequestIsAnsweredWithTheSum() throws Exception {
		final MockServletConfig config = new MockServletConfig(new MockServletContext(), "examples-calculator");
		// The wsdl parameter is a classpath resource path that init reads.
		config.addInitParameter("wsdl", "com/zaldarex/server/examples/server/ws/calculator/Calculator.wsdl");
		final CalculatorWebService servlet = new CalculatorWebService();
		servlet.init(config);

		final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/examples/calculator/");
		request.setContentType("text/xml; charset=UTF-8");
		// SOAP 1.1 carries the action name in quotes in the SOAPAction header.
		request.addHeader("SOAPAction", "\"Add\"");
		// Adds 2 and 40, so the reply must carry 42; Value1 and Value2 are unqualified child
		// elements of the namespaced AddRequest.
		request.setContent(("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:tns=\"http://com.zaldarex.examples/calculator/definitions\"><soapenv:Body>"
				+ "<tns:AddRequest><Value1>2</Value1><Value2>40</Value2></tns:AddRequest>"
				+ "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8));
		final MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);

		assertEquals(200, response.getStatus());
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace-aware parsing lets local-name() match Envelope, Body and AddResponse whatever
		// prefix the reply uses.
		factory.setNamespaceAware(true);
		final Document reply = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.getContentAsByteArray()));
		// Result is matched without a prefix, so it must be an unqualified element.
		assertEquals("42", XPathFactory.newInstance().newXPath().evaluate(
				"/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='AddResponse']/Result", reply));
	}

	@Test
	public void theWsdlNamesTheHostItIsFetchedAtForEachCaller() throws Exception {
		final MockServletConfig config = new MockServletConfig(new MockServletContext(), "examples-calculator");
		config.addInitParameter("wsdl", "com/zaldarex/server/examples/server/ws/calculator/Calculator.wsdl");
		final CalculatorWebService servlet = new CalculatorWebService();
		servlet.init(config);

		// Both hosts are served by the same servlet instance, so an address fixed at the first
		// request would fail the second.
		for (String host : new String[] { "first.example", "second.example" }) {
			final MockHttpServletRequest request = new MockHttpServletRequest("GET", "/examples/calculator/Calculator.wsdl");
			request.setServerName(host);
			request.setServerPort(8080);
			// Mock requests do not derive path info from the URI, so it is set explicitly.
			request.setPathInfo("/Calculator.wsdl");
			final MockHttpServletResponse response = new MockHttpServletResponse();
			servlet.service(request, response);
			// The location combines the request's host and port with the servlet path
			// /examples/calculator/.
			assertTrue(response.getContentAsString().contains("<soap:address location=\"http://" + host + ":8080/examples/calculator/\"/>"));
		}
	}
}
