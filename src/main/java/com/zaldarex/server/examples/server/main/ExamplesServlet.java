package com.zaldarex.server.examples.server.main;

import com.zaldarex.server.container.server.nls.LocaleUtils;
import com.zaldarex.server.examples.server.ws.BaseWebServiceServlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the examples index.html page, localized for the request's locale.
 * 
 */
public class ExamplesServlet extends HttpServlet {

	private static final Logger log = Logger.getLogger(BaseWebServiceServlet.class.getName());

	/**
	 * default serial version id.
	 */
	private static final long serialVersionUID = 1L;

	private static final String RES_ROOT = "examples/index";
	private static final String RES_EXT = ".html";


	/**
	 * initializes the servlet.
	 * 
	 * @param config
	 *            ServletConfig.
	 * @throws ServletException
	 *             if s servlet-specific error occurs.
	 */
	@Override
	public void init(final ServletConfig config) throws ServletException {
		super.init(config);
	}

	/**
	 * Answer to a HTTP get request.
	 * 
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
		final int BUFFER_SIZE = 1024;
		
		// When the URI lacks the examples/ segment, the client is sent to the relative path
		// examples/ and no page is served on this request.
		if (!req.getRequestURI().contains("examples/")) {
			resp.sendRedirect(resp.encodeRedirectURL("examples/"));
			return;
		}
		
		final String localeParam = req.getParameter("locale");
		final String localeLang;
		final String localeCountry;

		if (localeParam != null && !localeParam.isEmpty()) {
			// The locale has been specified by a request parameter, so just use that
			final String[] tokens = localeParam.split("[-_]");
			localeLang = tokens.length > 0 ? tokens[0] : "";
			localeCountry = tokens.length > 1 ? tokens[1] : "";
		} else {
			// Get the locale from the request
			final Locale locale = LocaleUtils.getLocaleAndFixMalformedTags(req);
			localeLang = locale.getLanguage();
			localeCountry = locale.getCountry();
		}

		// Builds the suffix; for example, language EN and country gb give _en_GB, so the first
		// lookup is examples/index_en_GB.html.
		final String langExt = "_" + localeLang.toLowerCase();
		final String countryExt = !localeCountry.isEmpty() ? "_" + localeCountry.toUpperCase() : "";

		// Get the file for the specified locale
		InputStream in = Thread
				.currentThread()
				.getContextClassLoader()
				.getResourceAsStream(RES_ROOT + langExt + countryExt + RES_EXT);
		// Falls back from examples/index_en_GB.html to examples/index_en.html and then to
		// examples/index.html.
		if (in == null) {
			// Try language only, if the locale had a country
			in = Thread
					.currentThread()
					.getContextClassLoader()
					.getResourceAsStream(RES_ROOT + langExt + RES_EXT);

			if (in == null) {
				// Get the resource for the default locale
				in = Thread.currentThread().getContextClassLoader().getResourceAsStream(RES_ROOT + RES_EXT);
			}

			// If still nothing found, log a warning and give up
			if (in == null) {
				// Returns with no body and no error status when even the default page is missing.
				log.warning("Couldn't find the file in the default language " + RES_ROOT + RES_EXT);
				return;
			}
		}

		// Write out the requested resource
		try {
			final OutputStream out = resp.getOutputStream();
			final byte[] buffer = new byte[BUFFER_SIZE];
			int bytes;

			while ((bytes = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytes);
			}

			out.flush();
			out.close();
		} finally {
			// Closes the resource stream even when copying to the response throws.
			in.close();
		}
	}

	/**
	 * prepares the servlet for garbage collection.
	 * 
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	@Override
	public void destroy() {
		super.destroy();
	}

}
