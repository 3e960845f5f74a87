/*
 * Echoes a SOAP request back to the caller, ignoring the SOAP action. It takes the echoString text
 * that WSUtils finds under the request's first child node and places it in an echoStringReturn
 * element. That element sits under a namespaced tns:EchoResponse root built in the response
 * document.
 */
package com.zaldarex.server.examples.server.ws.echo;

import com.zaldarex.server.examples.server.ws.BaseWebServiceServlet;
import com.zaldarex.server.examples.server.ws.WSUtils;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EchoWebService extends BaseWebServiceServlet {
    
    private static final long serialVersionUID = 1L;

    private static final String NAMESPACE_URI = "http://com.zaldarex.examples/echo/definitions";

    @Override
    protected Node handleRequest(final String soapAction, final Document doc, final Document responseDoc) throws ParserConfigurationException {
        final String text = WSUtils.findElementText(doc.getFirstChild(), "echoString");
        final Element root = responseDoc.createElementNS(NAMESPACE_URI, "tns:EchoResponse");
        final Element resultElement = responseDoc.createElement("echoStringReturn");
        root.appendChild(resultElement);
        resultElement.setTextContent(text);
        return root;
    }

}
