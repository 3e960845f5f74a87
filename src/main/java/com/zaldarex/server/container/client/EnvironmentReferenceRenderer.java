package com.zaldarex.server.container.client;

import com.zaldarex.server.container.shared.datamodel.EnvironmentReference;
import com.zaldarex.server.container.shared.utils.Function;

/**
 * Renders an environment reference as the value of its name field, wherever a Function from
 * reference to text is expected.
 */
public class EnvironmentReferenceRenderer implements Function<EnvironmentReference, String> {

	@Override
	public String apply(EnvironmentReference input) {
		return input.name;
	}
	
}
