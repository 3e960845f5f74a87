/*
 * Turns a stub definition into an AutomationPlan whose identifier and about URI include the
 * environment name fixed when the transformer is built.
 */
package com.zaldarex.server.oslc.server.automation.plan;

import com.zaldarex.server.oslc.server.automation.Transformer;
import com.zaldarex.server.oslc.server.automation.id.InvalidIdTokenException;
import com.zaldarex.server.oslc.server.automation.id.UniqueId;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.vie.comms.deployment1.Stub;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import javax.ws.rs.core.UriBuilder;

import org.eclipse.lyo.oslc4j.automation.AutomationPlan;

public class StubToAutomationPlanTransformer implements Transformer<StubDefinition, AutomationPlan> {
	/**
	 * Passed into UniqueId.from with each stub, so the same stub in two environments gets two
	 * different ids.
	 */
	private final String envName;

	public StubToAutomationPlanTransformer(String envName) {
		this.envName = envName;
	}

	@Override
	public AutomationPlan transform(String baseURL, StubDefinition in) throws URISyntaxException, InvalidIdTokenException {
		if (in == null) {
			return null;
		}
		AutomationPlan plan = new AutomationPlan();
		Stub stubReference = in.getStubReference();
		// Created, modified and description are set only when the stub reference exists; otherwise
		// the plan has just a title, about URI and identifier.
		if (stubReference != null) {
			// The created and updated values are passed to the Date(long) constructor, which reads
			// them as milliseconds since the epoch.
			plan.setCreated(new Date(stubReference.getCreated()));
			plan.setDescription(stubReference.getDescription());
			plan.setModified(new Date(stubReference.getUpdated()));
		}
		plan.setTitle(in.getName());
		URI aboutURI = createUniqueURI(baseURL, envName, in);
		plan.setAbout(aboutURI);

		plan.setIdentifier(UniqueId.from(envName, in).asString());
		return plan;
	}


	public static URI createUniqueURI(String baseURL, String envName, StubDefinition in) throws URISyntaxException, InvalidIdTokenException {
		if (baseURL == null) {
			throw new URISyntaxException("", "URI should not be null");
		}
		UniqueId id = UniqueId.from(envName, in);
		// UriBuilder.path joins the id to the base URL and adds a separator when one is needed, so
		// no manual slash handling is required here.
		return UriBuilder.fromUri(baseURL).path(id.asString()).build();
	}
}
