/*
 * Stands in for org.eclipse.lyo.oslc4j.automation.AutomationResult of Lyo 1.x/2.x, which no registry serves at a
 * version that fits oslc4j-core 4.0.0: an OSLC Automation result with only the properties that the OSLC automation
 * provider (com.zaldarex.server.oslc) sets, and the plan it reports on, which it reads from a posted result.
 */
package org.eclipse.lyo.oslc4j.automation;

import java.net.URI;
import java.util.Date;

import org.eclipse.lyo.oslc4j.core.annotation.OslcName;
import org.eclipse.lyo.oslc4j.core.annotation.OslcNamespace;
import org.eclipse.lyo.oslc4j.core.annotation.OslcPropertyDefinition;
import org.eclipse.lyo.oslc4j.core.annotation.OslcResourceShape;
import org.eclipse.lyo.oslc4j.core.model.AbstractResource;
import org.eclipse.lyo.oslc4j.core.model.Link;
import org.eclipse.lyo.oslc4j.core.model.OslcConstants;

@OslcNamespace(AutomationPlan.AUTOMATION_NAMESPACE)
@OslcName("AutomationResult")
@OslcResourceShape(title = "Automation Result Resource Shape", describes = AutomationPlan.AUTOMATION_NAMESPACE + "AutomationResult")
public class AutomationResult extends AbstractResource {

	private String identifier;
	private Date created;
	private String title;
	private URI[] states;
	private URI[] verdicts;
	private URI serviceProvider;
	private Link reportsOnAutomationPlan;

	@OslcPropertyDefinition(OslcConstants.DCTERMS_NAMESPACE + "identifier")
	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	@OslcPropertyDefinition(OslcConstants.DCTERMS_NAMESPACE + "created")
	public Date getCreated() {
		return created;
	}

	public void setCreated(final Date created) {
		this.created = created;
	}

	@OslcPropertyDefinition(OslcConstants.DCTERMS_NAMESPACE + "title")
	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	@OslcName("state")
	@OslcPropertyDefinition(AutomationPlan.AUTOMATION_NAMESPACE + "state")
	public URI[] getStates() {
		return states;
	}

	/**
	 * Keeps the caller's array itself, as setVerdicts does, so duplicates stay and a getter
	 * returns null after a null set; Lyo copies into a set and returns an empty array.
	 */
	public void setStates(final URI[] states) {
		this.states = states;
	}

	@OslcName("verdict")
	@OslcPropertyDefinition(AutomationPlan.AUTOMATION_NAMESPACE + "verdict")
	public URI[] getVerdicts() {
		return verdicts;
	}

	public void setVerdicts(final URI[] verdicts) {
		this.verdicts = verdicts;
	}

	@OslcPropertyDefinition(OslcConstants.OSLC_CORE_NAMESPACE + "serviceProvider")
	public URI getServiceProvider() {
		return serviceProvider;
	}

	public void setServiceProvider(final URI serviceProvider) {
		this.serviceProvider = serviceProvider;
	}

	@OslcPropertyDefinition(AutomationPlan.AUTOMATION_NAMESPACE + "reportsOnAutomationPlan")
	public Link getReportsOnAutomationPlan() {
		return reportsOnAutomationPlan;
	}

	public void setReportsOnAutomationPlan(final Link reportsOnAutomationPlan) {
		this.reportsOnAutomationPlan = reportsOnAutomationPlan;
	}
}
