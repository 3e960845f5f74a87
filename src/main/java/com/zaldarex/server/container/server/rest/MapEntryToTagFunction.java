package com.zaldarex.server.container.server.rest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MapEntryToTagFunction {

	private MapEntryToTagFunction() {
	}

	/**
	 * @return a tag for each entry of the map, or null for a null map
	 */
	public static List<Tag> convert(final Map<String, String> map) {
		if (map == null) {
			return null;
		}
		final List<Tag> tags = new ArrayList<Tag>(map.size());
		for (Map.Entry<String, String> entry : map.entrySet()) {
			tags.add(new Tag(entry.getKey(), entry.getValue()));
		}
		return tags;
	}
}
