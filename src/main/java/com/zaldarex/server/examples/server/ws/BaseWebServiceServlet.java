package com.zaldarex.server.examples.server.ws;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathExpressionException;

import org.springframework.http.HttpStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Base Web Service servlet.
 */
public abstract class BaseWebServiceServlet extends HttpServlet {
	/**
	 * The servlet's version.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Logger.
	 */
	private static final Logger log = Logger.getLogger(BaseWebServiceServlet.class.getName());

	/**
	 * The content of WSDL file.
	 */
	private String wsdlFileData;
	/**
	 * The WSDL file name.
	 */
	private String wsdlFileName;

	/**
	 * The DOCFactory.
	 */
	private DocumentBuilderFactory docFactory;
	/**
	 * The transformer factory.
	 */
	private TransformerFactory transformerFactory;

	/**
	 * Initializing the servlet.
	 * @param config
	 *            servlet configuration.
	 * @throws ServletException
	 *             if a servlet-specific error occurs.
	 */
	@Override
	public void init(final ServletConfig config) throws ServletException {
		super.init(config);

		// The wsdl init parameter is required; without it the substring call throws
		// NullPointerException and init fails.
		final String wsdlPath = config.getInitParameter("wsdl");

		// Keeps only the last path segment; for example, wsdl/Foo.wsdl gives Foo.wsdl, which
		// rewriteSoapURL later strips from request URIs.
		wsdlFileName = wsdlPath.substring(wsdlPath.lastIndexOf("/") + 1);

		// Load the WSDL as a resource stream
		InputStream inputStream = null;
		Scanner scanner = null;

		try {
			inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(wsdlPath);
			if (inputStream == null) {
				// Throwing from init keeps the container from putting this servlet into service.
				throw new ServletException("Unable to load WSDL from file: " + wsdlPath);
			}
			// One factory per servlet, shared by all requests; doPost makes a new builder from it
			// each time.
			docFactory = DocumentBuilderFactory.newInstance();
			try {
				// Reject DTDs so request bodies cannot pull in external entities
				docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (final ParserConfigurationException e) {
				// If the parser does not support the feature, init carries on with the parser's
				// default DTD handling.
				log.log(Level.WARNING, "Could not disable DTD processing", e);
			}
			transformerFactory = TransformerFactory.newInstance();

			scanner = new Scanner(inputStream, "UTF-8");
			// The \A delimiter makes next() return the whole stream as one token; an empty file
			// throws NoSuchElementException.
			scanner.useDelimiter("\\A");
			wsdlFileData = scanner.next();

		} finally {
			// Close everything off
			if (scanner != null) {
				scanner.close();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					log.log(Level.WARNING, "Could not close WSDL file", e);
				}
			}

		}

	}

	/**
	 * Used to request the service WSDL file.
	 * @param req
	 *            HttpServletRequest to handle.
	 * @param resp
	 *            HttpServletResponse.
	 * @throws ServletException
	 *             if a servlet-specific error occurs.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	@Override
	protected void doGet(final HttpServletRequest req, final HttpServletResponse resp)
			throws ServletException, IOException {
		// Modify the soap:address with the correct endpoint url based on the current request
		final String serverName = req.getServerName();
		final int serverPort = req.getServerPort();
		final String requestPath = req.getRequestURI();
		final String protocol = req.getScheme();

		// Rewritten on every request so that the address matches the scheme, host and port this
		// client used.
		final String wsdlData = rewriteSoapURL(wsdlFileData, protocol, serverName, serverPort, requestPath);

		// Serve the WSDL
		if (req.getPathInfo() != null && req.getPathInfo().endsWith(".wsdl")) {
			resp.getOutputStream().println(wsdlData);

		} else {
			resp.setStatus(HttpStatus.NOT_FOUND.value());
		}

	}

	/**
	 * Answer to a HTTP post request.
	 * @param req
	 *            HttpServletRequest to handle.
	 * @param resp
	 *            HttpServletResponse.
	 * @throws ServletException
	 *             if a servlet-specific error occurs.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	@Override
	protected void doPost(final HttpServletRequest req, final HttpServletResponse resp)
			throws ServletException, IOException {
		final String ct = req.getContentType();
		String charset = "UTF-8";
		// Takes everything after charset=; for example, text/xml; charset=UTF-8 gives UTF-8. A
		// content type that begins with charset= is ignored because cs must be above 0.
		final int cs = ct != null ? ct.indexOf("charset=") : -1;
		if (cs > 0) {
			charset = ct.substring(cs + "charset=".length()).trim();
		}

		// Echoes the request content type, so the reply declares the same media type and charset
		// that the transformer writes below.
		resp.setContentType(req.getContentType());
		String soapAction = null;

		// Header names are compared case-insensitively, and the loop stops at the first SOAPAction
		// header.
		final Enumeration<String> headerNames = req.getHeaderNames();
		while (headerNames.hasMoreElements()) {
			final String headerName = headerNames.nextElement();
			if ("SOAPAction".equalsIgnoreCase(headerName)) {
				soapAction = req.getHeader(headerName);
				if (soapAction != null) {
					// Remove any leading and trailing quotes
					if (soapAction.startsWith("\"")) {
						soapAction = soapAction.substring(1);
					}
					// Strips the closing quote; for example, "urn:add" in quotes becomes urn:add,
					// and an unquoted action passes through unchanged.
					soapAction = trimTrailingSlash(soapAction);
				}
				break;
			}
		}

		final ServletInputStream inputStream = req.getInputStream();
		Node response;
		try {
			DocumentBuilder docBuilder;
			try {
				// A new builder per request, because DocumentBuilder instances are not thread-safe
				// and the factory is shared.
				docBuilder = docFactory.newDocumentBuilder();
			} catch (final ParserConfigurationException e) {
				throw new ServletException(e);
			}

			final Document document = docBuilder.parse(inputStream);
			// The response document comes from the same builder so handleRequest can create its
			// nodes in it.
			final Document responseDoc = docBuilder.newDocument();
			try {
				response = handleRequest(soapAction, document, responseDoc);
			} catch (final ParserConfigurationException e) {
				throw new ServletException(e);
			} catch (final XPathExpressionException e) {
				throw new ServletException(e);
			}

			// The envelope is built in responseDoc, so the node returned by handleRequest must
			// belong to that document or appendChild fails.
			final Document doc = buildSOAPResponse(responseDoc, response);

			final DOMSource source = new DOMSource(doc);
			final StreamResult result = new StreamResult(resp.getOutputStream());
			try {
				final Transformer transformer = transformerFactory.newTransformer();
				// Writes in the charset taken from the request so the bytes match the echoed
				// content type.
				transformer.setOutputProperty(OutputKeys.ENCODING, charset);
				transformer.transform(source, result);
			} catch (final TransformerException e) {
				throw new ServletException(e);
			}

		} catch (final SAXException e) {
			throw new ServletException(e);
		}
	}

	/**
	 * Remove a trailing double quote from the end of the string.
	 * @param soapAction
	 *            string to remove the trailing quote from.
	 * @return trimmed string
	 */
	private String trimTrailingSlash(final String soapAction) {
		String result = soapAction;
		// Removes at most one trailing quote.
		if (result.endsWith("\"")) {
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}

	/**
	 * Prints received XML message to System out.
	 * @param element to print
	 */
	private void print(final Node element) {
		// Writes to System.out; any failure, including an Error, is printed and swallowed.
		try {
			final TransformerFactory tf = TransformerFactory.newInstance();
			final Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

			transformer.transform(new DOMSource(element),
					new StreamResult(new OutputStreamWriter(System.out, "UTF-8")));
			System.out.println();

		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Wraps the response in a SOAP envelope.
	 * @param doc document to build the envelope in.
	 * @param response content of the SOAP body
	 * @return SOAP message
	 */
	private Document buildSOAPResponse(final Document doc, final Node response) {
		// Builds an envelope with an empty Header and a Body holding the response, all in the SOAP
		// 1.1 envelope namespace with the prefix SOAP.
		final Element root = doc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "SOAP:Envelope");
		doc.appendChild(root);

		final Element header = doc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "SOAP:Header");
		root.appendChild(header);

		final Element body = doc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "SOAP:Body");
		root.appendChild(body);

		body.appendChild(response);

		return doc;
	}

	/**
	 * Handles request (populates the request and returns response).
	 * @param soapAction SOAP action of the request
	 * @param doc original XML message.
	 * @param responseDoc document to build the response in
	 * @return XML to return
	 * @throws ParserConfigurationException 
	 * @throws XPathExpressionException 
	 */
	protected abstract Node handleRequest(String soapAction, Document doc, Document responseDoc)
			throws ParserConfigurationException, XPathExpressionException;

	/**
	 * Rewrite WSDL file Soap URL.
	 * @param wsdlFileData
	 * @param protocol
	 * @param host
	 * @param port
	 * @param requestURI
	 * @return WSDL content with the Soap URL of this request
	 * @throws MalformedURLException
	 */
	private String rewriteSoapURL(final String wsdlFileData, final String protocol,
			final String host, final int port, final String requestURI) throws MalformedURLException {
		// Removes the WSDL file name from the path, so /ws/Foo.wsdl becomes /ws/; replace removes
		// every occurrence, not just the last.
		final String serviceLocation = requestURI.replace(wsdlFileName, "");
		final URL url = new URL(protocol, host, port, serviceLocation);
		final String soapLocation = url.toString();

		// The pattern matches only when there is exactly one space before />; the greedy .* runs
		// to the last quote on that line.
		return wsdlFileData.replaceAll(
				"<soap:address\\s+location=\".*\" />",
				"<soap:address location=\"" + soapLocation + "\"/>");
	}

}
