package com.zaldarex.server.container.server.rest;

import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.nls.LocaleUtils;
import com.zaldarex.server.container.server.security.AuthenticationResponse;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Sets up, for each REST request, the command context that the controllers read: the caller's security token (the
 * cookie {@value #TOKEN_NAME} of the web client, or a header of that name from agents and tools) with its user, or
 * the default user when the token is missing or not valid, in which case the controllers' permission checks decide;
 * the client's version (header {@value #CLIENT_VERSION_HEADER}); the client's locale. All are cleared afterwards.
 */
public class RestContextFilter extends OncePerRequestFilter {

	/**
	 * The cookie is looked for first; the header is read only when no cookie of this name exists.
	 */
	public static final String TOKEN_NAME = "ghsessionid";
	public static final String CLIENT_VERSION_HEADER = "X-Client-Version";

	private final AuthenticationService authenticationService;
	private final ContextService contextService;

	public RestContextFilter(final AuthenticationService authenticationService, final ContextService contextService) {
		this.authenticationService = authenticationService;
		this.contextService = contextService;
	}

	@Override
	protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response, final FilterChain chain)
			throws ServletException, IOException {
		final String value = getToken(request);
		final SecurityToken token = value == null ? null : new SecurityToken(value);
		final AuthenticationResponse authentication = authenticationService.isAuthenticated(token, true);
		// A missing or invalid token still lets the request through as the default user; refusing
		// it is left to the permission checks.
		contextService.setUpCommandContext(authentication.isAuthenticated() ? authentication.getUser() : User.DEFAULT_USER, token);
		contextService.setUpRestContext(request.getHeader(CLIENT_VERSION_HEADER));
		// The locale is set before the chain so that NLSResources and LogTable.formatTime see it.
		LocaleThreadLocal.set(LocaleUtils.getLocaleAndFixMalformedTags(request));
		try {
			chain.doFilter(request, response);
		} finally {
			contextService.clear();
			LocaleThreadLocal.remove();
		}
	}

	private static String getToken(final HttpServletRequest request) {
		if (request.getCookies() != null) {
			for (Cookie cookie : request.getCookies()) {
				if (TOKEN_NAME.equals(cookie.getName())) {
					return cookie.getValue();
				}
			}
		}
		return request.getHeader(TOKEN_NAME);
	}
}
