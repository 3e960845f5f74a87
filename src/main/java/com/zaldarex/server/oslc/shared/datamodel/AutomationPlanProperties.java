/*
 * Automation plan properties. Each constant carries the key string that getIdentifier returns,
 * such as dcterms:identifier for IDENTIFIER.
 */
package com.zaldarex.server.oslc.shared.datamodel;

public enum AutomationPlanProperties {
	IDENTIFIER("dcterms:identifier"),
	TITLE("dcterms:title"),
	IS_SCENARIO("isScenario");

	private String identifier;

	private AutomationPlanProperties(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
