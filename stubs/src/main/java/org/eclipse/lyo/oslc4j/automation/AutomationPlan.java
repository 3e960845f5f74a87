/*
 * Stands in for org.eclipse.lyo.oslc4j.automation.AutomationPlan of Lyo 1.x/2.x, which no registry serves at a version
 * that fits oslc4j-core 4.0.0: an OSLC Automation plan with only the properties that the OSLC automation provider
 * (com.zaldarex.server.oslc) sets, built on oslc4j-core's AbstractResource and annotations.
 */
package org.eclipse.lyo.oslc4j.automation;

import java.net.URI;
import java.util.Date;

import org.eclipse.lyo.oslc4j.core.annotation.OslcName;
import org.eclipse.lyo.oslc4j.core.annotation.OslcNamespace;
import org.eclipse.lyo.oslc4j.core.annotation.OslcPropertyDefinition;
import org.eclipse.lyo.oslc4j.core.annotation.OslcResourceShape;
import org.eclipse.lyo.oslc4j.core.model.AbstractResource;
import org.eclipse.lyo.oslc4j.core.model.OslcConstants;

/**
 * Unlike in Lyo's class, these getters lack title, description and read-only annotations, so the
 * shapes built from this one lack them too.
 */
@OslcNamespace(AutomationPlan.AUTOMATION_NAMESPACE)
@OslcName("AutomationPlan")
@OslcResourceShape(title = "Automation Plan Resource Shape", describes = AutomationPlan.AUTOMATION_NAMESPACE + "AutomationPlan")
public class AutomationPlan extends AbstractResource {

	public static final String AUTOMATION_NAMESPACE = "http://open-services.net/ns/auto#";

	private Date created;
	private Date modified;
	private String description;
	private String title;
	private String identifier;
	private URI serviceProvider;

	@OslcPropertyDefinition(OslcConstants.DCTERMS_NAMESPACE + "created")
	public Date getCreated() {
		return created;
	}

	public void setCreated(final Date created) {
		this.created = created;
	}

	@OslcPropertyDefinition(OslcConstants.DCTERMS_NAMESPACE + "modified")
	public Date getModified() {
		return modified;
	}

	public void setModified(final Date modified) {
		this.modified = modified;
	}

	@OslcPropertyDefinition(OslcConstants.DCTERMS_NAMESPACE + "description")
	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	@OslcPropertyDefinition(OslcConstants.DCTERMS_NAMESPACE + "title")
	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	@OslcPropertyDefinition(OslcConstants.DCTERMS_NAMESPACE + "identifier")
	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	@OslcPropertyDefinition(OslcConstants.OSLC_CORE_NAMESPACE + "serviceProvider")
	public URI getServiceProvider() {
		return serviceProvider;
	}

	public void setServiceProvider(final URI serviceProvider) {
		this.serviceProvider = serviceProvider;
	}
}
