/*
 * Answers every login request with a fresh token, never reading the request document or SOAP
 * action. It returns a namespaced tns:LoginResponse element whose Token child holds a new random
 * UUID string.
 */
package com.zaldarex.server.examples.server.ws.login;

import com.zaldarex.server.examples.server.ws.BaseWebServiceServlet;

import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LoginWebService extends BaseWebServiceServlet {
    
    private static final long serialVersionUID = 1L;

    private static final String NAMESPACE_URI = "http://com.zaldarex.examples/login/definitions";

    @Override
    protected Node handleRequest(final String soapAction, final Document doc, final Document responseDoc) throws ParserConfigurationException {
        final Element root = responseDoc.createElementNS(NAMESPACE_URI, "tns:LoginResponse");
        final Element resultElement = responseDoc.createElement("Token");
        root.appendChild(resultElement);
        // UUID.randomUUID gives a random version 4 UUID, so each call yields a different
        // 36-character token.
        resultElement.setTextContent(UUID.randomUUID().toString());
        return root;
    }

}
