package com.zaldarex.server.examples.server.ws;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the parts of a SOAP request that the example web services need. The requests are parsed without namespace
 * awareness, so elements are matched by their names without a prefix.
 */
public final class WSUtils {

	/**
	 * Not instantiated.
	 */
	private WSUtils() {
	}

	/**
	 * Returns the name of the request: the first element in the SOAP body.
	 * @param doc
	 *            the SOAP envelope.
	 * @return the element's name without its prefix, or <tt>null</tt> if the body holds no element.
	 */
	public static String getRequestString(final Document doc) {
		// The first Body element anywhere under the envelope is used, in document order, whatever
		// prefix it carries.
		final Element body = findElement(doc.getDocumentElement(), "Body");
		if (body == null) {
			return null;
		}
		// Text and comment nodes before the request element, such as indentation, are skipped.
		for (Node child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return localName(child);
			}
		}
		return null;
	}

	/**
	 * Returns the text of the first element of a name in a node or below it.
	 * @param node
	 *            where to look.
	 * @param name
	 *            the element's name without its prefix.
	 * @return the element's text, or <tt>null</tt> if there is no such element.
	 */
	public static String findElementText(final Node node, final String name) {
		final Element element = findElement(node, name);
		return element == null ? null : element.getTextContent();
	}

	/**
	 * Finds the first element of a name, in document order, in a node or below it.
	 * @param node
	 *            where to look.
	 * @param name
	 *            the element's name without its prefix.
	 * @return the element, or <tt>null</tt>.
	 */
	private static Element findElement(final Node node, final String name) {
		if (node == null) {
			return null;
		}
		// Each node is tested before its children, so an outer match wins over a nested one of the
		// same name.
		if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(node))) {
			return (Element) node;
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			final Element found = findElement(child, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * @param node
	 *            an element.
	 * @return its name without the prefix.
	 */
	private static String localName(final Node node) {
		final String name = node.getNodeName();
		// indexOf gives -1 when there is no colon, so the whole name is kept: "soap:Body" gives
		// "Body", and "Body" stays "Body".
		return name.substring(name.indexOf(':') + 1);
	}
}
