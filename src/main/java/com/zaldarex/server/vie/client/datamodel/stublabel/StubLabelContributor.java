/*
 * Source of label fragments that a stub label manager joins into one label.
 */
package com.zaldarex.server.vie.client.datamodel.stublabel;

import java.util.Collection;

public interface StubLabelContributor {
	Collection<String> getLabelContributions();
}
