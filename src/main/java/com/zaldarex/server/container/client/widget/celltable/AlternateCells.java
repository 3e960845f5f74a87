/*
 * Chooses a style by index parity: odd indexes such as 1 or 3 get the odd style, while 0 and other
 * even indexes get the even style.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.zaldarex.server.container.shared.utils.Function;

final class AlternateCells implements Function<Integer, String> {
	private final String oddStyleName;
	private final String evenStyleName;

	AlternateCells(String oddStyleName, String evenStyleName) {
		this.oddStyleName = oddStyleName;
		this.evenStyleName = evenStyleName;
	}

	public String apply(Integer tdTagIndex) {
		return tdTagIndex % 2 == 1 ? oddStyleName : evenStyleName;
	}
}
