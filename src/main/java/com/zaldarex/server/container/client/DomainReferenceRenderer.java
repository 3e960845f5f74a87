package com.zaldarex.server.container.client;

import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.utils.Function;

/**
 * Renders a domain reference as its name for display, and gives an empty string for a null
 * reference.
 */
public class DomainReferenceRenderer implements Function<DomainReference, String> {

	@Override
	public String apply(DomainReference input) {
		if(input == null)
			return "";
		return input.name;
	}

}
