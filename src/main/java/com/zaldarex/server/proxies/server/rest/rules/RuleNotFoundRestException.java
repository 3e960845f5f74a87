/*
 * Checked exception that Spring turns into an HTTP 404 response when an observation rule cannot be
 * found, carrying a localized message that names the rule id.
 */
package com.zaldarex.server.proxies.server.rest.rules;

import com.zaldarex.server.proxies.server.nls.NLSResources;
import com.zaldarex.server.proxies.server.observation.ProxyObservationRuleId;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class RuleNotFoundRestException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public RuleNotFoundRestException(ProxyObservationRuleId ruleId) {
		super(NLSResources.getInstance().get(
                "ruleNotFoundRestException_couldNotFindRuleWithId",
                new Object[] { ruleId == null ? "null" : ruleId.id })); //$NON-NLS-1$
	}
	
}
