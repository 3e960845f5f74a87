/*
 * Serves an RDF/XML OSLC root services document whose URLs are all based on a root taken from the
 * registry's OSLC base URI. init fetches the registry from the Spring context, so it must run
 * before any GET. The first GET trims the base URI, fills the template and caches the result, and
 * later requests write the cached text.
 */
package com.zaldarex.server.oslc.server.servlet;

import com.zaldarex.server.container.server.ApplicationContextProvider;
import com.zaldarex.server.oslc.server.rest.registry.OSLCRegistry;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;

/**
 * Serves the OSLC root services document, built from the registry's OSLC base URI.
 * 
 */
public class RootServicesServlet extends HttpServlet {

	
	
	private static final String UTF_8 = "UTF-8";
	private static final String APPLICATION_RDF_XML = "application/rdf+xml";
	private static final String PAGE_TEMPLATE = "<?xml version=\"1.0\"?>\r\n"
			+ "<rdf:Description xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\r\n"
			+ "    xmlns:jfs=\"http://jazz.net/xmlns/prod/jazz/jfs/1.0/\"\r\n"
			+ "    xmlns:oslc_auto=\"http://open-services.net/ns/auto#\"\r\n"
			+ "    rdf:about=\"@@OSLC_BASE@@/rootservices\">\r\n" + "\r\n"
			+ "    <jfs:oauthRequestConsumerKeyUrl\r\n"
			+ "        rdf:resource=\"@@OSLC_BASE@@/rest/oslc/oauth/requestKey\" />\r\n"
			+ "    <jfs:oauthDomain>@@OSLC_BASE@@/</jfs:oauthDomain>\r\n" + "\r\n"
			+ "    <oslc_auto:autoServiceProviders\r\n"
			+ "        rdf:resource=\"@@OSLC_BASE@@/rest/oslc/catalog/singleton\" />\r\n" + "\r\n"
			+ "</rdf:Description>";

	/**
	 * Filled text, null until the first GET builds it.
	 */
	private String PAGE_TEXT;
	private final AtomicBoolean initComplete = new AtomicBoolean(false);
	private OSLCRegistry oslcRegistry;
	private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

    	// The page is built on first request rather than in init, so the registry's base URI is
    	// read at request time.
    	if (!initComplete.get()) {
			String contextRoot = oslcRegistry.getOslcBaseURI();
			int indexOf = contextRoot.indexOf("rest/oslc");
			if (indexOf != -1) {
				contextRoot = contextRoot.substring(0, indexOf - 1);
			}
			// replaceAll treats the placeholder as a regex and substitutes every occurrence.
			PAGE_TEXT = PAGE_TEMPLATE.replaceAll("@@OSLC_BASE@@", contextRoot);
			initComplete.set(true);
		}
		resp.setContentType(APPLICATION_RDF_XML);
		resp.setCharacterEncoding(UTF_8);
		resp.getWriter().append(PAGE_TEXT);
    }

   
    
    @Override
	public void init(ServletConfig config) throws ServletException {
    	// The super call stores the config so the servlet's config accessors keep working.
    	super.init(config);
    	ApplicationContextProvider contextProvider = ApplicationContextProvider.getProvider();
		ApplicationContext context = contextProvider.getApplicationContext();
		// Requires a bean named "oslcRegistry" of this type; doGet dereferences it without a null
		// check.
		oslcRegistry = context.getBean("oslcRegistry",
				OSLCRegistry.class);
	}

	 
}
