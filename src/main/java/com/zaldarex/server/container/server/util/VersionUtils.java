package com.zaldarex.server.container.server.util;

public final class VersionUtils {

	private VersionUtils() {
	}

	/**
	 * Compares two dotted release numbers part by part ("8.6.0.0" &lt; "8.7"); a missing or non-numeric part counts as 0.
	 *
	 * @return a negative number, zero or a positive number as the first release is older, the same or newer
	 */
	public static int compareReleases(final String first, final String second) {
		// A null release has no parts, so it equals "0".
		final String[] a = first == null ? new String[0] : first.split("\\.");
		final String[] b = second == null ? new String[0] : second.split("\\.");
		// Integer.compare is used so a large difference cannot overflow.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			final int difference = Integer.compare(part(a, i), part(b, i));
			if (difference != 0) {
				return difference;
			}
		}
		return 0;
	}

	private static int part(final String[] parts, final int index) {
		try {
			// A part that is not a number counts as 0, so "8.7-beta" compares as 8.0. Numbers
			// beyond the int range count as 0 too.
			return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
