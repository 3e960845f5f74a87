/*
 * Answers SOAP calculator requests by reading two integers from the Value1 and Value2 text
 * anywhere in the request document. It picks the operation from the SOAP action header or, when
 * that is blank, from the request element name returned by WSUtils. It then builds a namespaced
 * response element with a Result child holding the computed value. The XPath expressions are
 * compiled once in the constructor and reused for every request.
 */
package com.zaldarex.server.examples.server.ws.calculator;

import com.zaldarex.server.examples.server.ws.BaseWebServiceServlet;
import com.zaldarex.server.examples.server.ws.WSUtils;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CalculatorWebService extends BaseWebServiceServlet {

    private static final long serialVersionUID = 1L;

    private static final String NAMESPACE_URI = "http://com.zaldarex.examples/calculator/definitions";

    /**
     * Compiled once per servlet instance, so each request only evaluates them and never
     * recompiles.
     */
    private final XPathExpression value1xPath, value2xPath;

    private enum Action {
        Add("Add"),
        Subtract("Subtract"),
        Multiply("Multiply"),
        Divide("Divide"),
        Modulus("Modulus");
        private String soapAction;
        Action(final String soapAction) {
            this.soapAction = soapAction;
        }
        /**
         * Matches case-insensitively against the enum's action strings, so "add" or "ADD" both
         * select Add; any other string, including a full URI-style action, ends in
         * IllegalStateException.
         */
        static Action fromSoapActionString(final String soapAction) {
            for (final Action action : values()) {
                if (action.soapAction.equalsIgnoreCase(soapAction)) {
                    return action;
                }
            }
            throw new IllegalStateException("Unable to process soap action: " + soapAction);
        }
    }

    public CalculatorWebService() throws Exception {
        final XPathFactory factory = XPathFactory.newInstance();
        final XPath xpath = factory.newXPath();
        // The leading // searches the whole document, so the first Value1 text node at any depth
        // is used.
        value1xPath = xpath.compile("//Value1/text()");
        value2xPath = xpath.compile("//Value2/text()");
    }

    @Override
    protected Node handleRequest(final String soapAction, final Document doc, final Document responseDoc) throws ParserConfigurationException, XPathExpressionException {
        // Both operands are read before the action is resolved, so a bad Value1 fails the request
        // even when the action is unknown.
        final Integer i = getValue1(doc);
        final Integer j = getValue2(doc);
        final Action action;
        // A null, empty or whitespace-only SOAP action falls back to the request element name, for
        // example AddRequest selecting Add.
        if (soapAction != null && !soapAction.trim().isEmpty()) {
            action = Action.fromSoapActionString(soapAction);
        } else {
            final String request = WSUtils.getRequestString(doc);
            action = processRequestDocumentName(request);
        }
        final Element result;
        // Uses int arithmetic after unboxing, so Divide with 7 and 2 gives 3, Modulus with -7 and
        // 2 gives -1, and results past the int range wrap.
        switch (action) {
            case Add :
                result = createResult(responseDoc, "AddResponse", String.valueOf(i+j));
                break;
            case Divide :
                result = createResult(responseDoc, "DivideResponse", String.valueOf(i/j));
                break;
            case Modulus :
                result = createResult(responseDoc, "ModulusResponse", String.valueOf(i%j));
                break;
            case Multiply :
                result = createResult(responseDoc, "MultiplyResponse", String.valueOf(i*j));
                break;
            case Subtract :
                result = createResult(responseDoc, "SubtractResponse", String.valueOf(i-j));
                break;
            default :
                throw new IllegalStateException("Unable to process request, no valid action found");
        }
        return result;
    }

    /**
     * Compares element names exactly and case-sensitively, unlike the SOAP action lookup, so
     * addRequest is rejected.
     */
    private Action processRequestDocumentName(final String request) {
        final Action action;
        if ("AddRequest".equals(request)) {
            action = Action.Add;
        } else if ("SubtractRequest".equals(request)) {
            action = Action.Subtract;
        } else if ("MultiplyRequest".equals(request)) {
            action = Action.Multiply;
        } else if ("DivideRequest".equals(request)) {
            action = Action.Divide;
        } else if ("ModulusRequest".equals(request)) {
            action = Action.Modulus;
        } else {
            throw new IllegalStateException("Unable to process request: " + request);
        }
        return action;
    }

    private Integer getValue1(final Node element) throws XPathExpressionException {
        final String evaluate = value1xPath.evaluate(element);
        Integer i = null;
        // A parse failure leaves i null, so both missing and non-numeric text reach the same
        // IllegalStateException, which names the text that was read.
        if (evaluate != null) {
            try {
                i = Integer.parseInt(evaluate);
            } catch (NumberFormatException e) {
                // Do nothing
            }
        }
        if (i == null) {
            throw new IllegalStateException("Could not convert value: " + evaluate + " to a number");
        }
        return i;
    }

    /**
     * Unlike getValue1, text that does not parse yields null instead of an exception.
     */
    private Integer getValue2(final Node element) throws XPathExpressionException {
        final String evaluate = value2xPath.evaluate(element);
        if (evaluate != null) {
            try {
                return Integer.parseInt(evaluate);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private Element createResult(final Document doc, final String elementName, final String value) throws ParserConfigurationException {
        // For Add with 2 and 3, this builds tns:AddResponse in NAMESPACE_URI with an unnamespaced
        // Result child holding "5", returned for the caller to place.
        final Element root = doc.createElementNS(NAMESPACE_URI, "tns:" + elementName);
        final Element resultElement = doc.createElement("Result");
        root.appendChild(resultElement);
        resultElement.setTextContent(value);
        return root;
    }

}
