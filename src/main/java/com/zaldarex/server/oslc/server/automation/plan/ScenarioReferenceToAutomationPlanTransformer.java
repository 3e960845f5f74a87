/*
 * Turns a scenario reference into an AutomationPlan with its name as title and an about URI built
 * from the base URL and the scenario's unique id string.
 */
package com.zaldarex.server.oslc.server.automation.plan;

import com.zaldarex.server.oslc.server.automation.Transformer;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.id.UniqueId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.lyo.oslc4j.automation.AutomationPlan;

public class ScenarioReferenceToAutomationPlanTransformer implements Transformer<ScenarioReference, AutomationPlan> {
	
	@Override
	public AutomationPlan transform(String baseURL, ScenarioReference in) throws URISyntaxException, InvalidIdTokenException {
		if (in == null) {
			return null;
		}
		AutomationPlan plan = new AutomationPlan();
		plan.setTitle(in.name);
		URI aboutURI = createUniqueURI(baseURL, in);
		plan.setAbout(aboutURI);
		// The identifier is the same id string that ends the about URI.
		plan.setIdentifier(UniqueId.from(in).asString());
		return plan;
	}

	public static URI createUniqueURI(String baseURL, ScenarioReference in) throws URISyntaxException, InvalidIdTokenException {
		if (baseURL == null) {
			throw new URISyntaxException("", "URI should not be null");
		}
		UniqueId id = UniqueId.from(in);
		String base;
		// Adds the missing separator, so base "a/plans" with id X gives "a/plans/X", and
		// "a/plans/" is used unchanged.
		if (!baseURL.endsWith("/")) {
			base = baseURL + "/";
		} else {
			base = baseURL;
		}
		String uri = base + id.asString();
		return new URI(uri);
	}
}
