/*
 * Stands in for org.eclipse.lyo.oslc4j.automation.AutomationRequest of Lyo 1.x/2.x, which no registry serves at a
 * version that fits oslc4j-core 4.0.0: an OSLC Automation request with only the plan it executes, the one property
 * that the OSLC automation provider (com.zaldarex.server.oslc) reads from a posted request.
 */
package org.eclipse.lyo.oslc4j.automation;

import org.eclipse.lyo.oslc4j.core.annotation.OslcName;
import org.eclipse.lyo.oslc4j.core.annotation.OslcNamespace;
import org.eclipse.lyo.oslc4j.core.annotation.OslcPropertyDefinition;
import org.eclipse.lyo.oslc4j.core.annotation.OslcResourceShape;
import org.eclipse.lyo.oslc4j.core.model.AbstractResource;
import org.eclipse.lyo.oslc4j.core.model.Link;

@OslcNamespace(AutomationPlan.AUTOMATION_NAMESPACE)
@OslcName("AutomationRequest")
@OslcResourceShape(title = "Automation Request Resource Shape", describes = AutomationPlan.AUTOMATION_NAMESPACE + "AutomationRequest")
public class AutomationRequest extends AbstractResource {

	private Link executesAutomationPlan;

	/**
	 * Unlike Lyo's class, this getter has no title annotation for shapes.
	 */
	@OslcPropertyDefinition(AutomationPlan.AUTOMATION_NAMESPACE + "executesAutomationPlan")
	public Link getExecutesAutomationPlan() {
		return executesAutomationPlan;
	}

	public void setExecutesAutomationPlan(final Link executesAutomationPlan) {
		this.executesAutomationPlan = executesAutomationPlan;
	}
}
