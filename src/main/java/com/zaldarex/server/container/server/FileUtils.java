package com.zaldarex.server.container.server;

import java.io.File;

public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 *
	 * @return true if nothing is left at the path
	 */
	public static boolean deleteAll(final File file) {
		// listFiles gives null for a plain file or an unreadable folder; then only the path itself
		// is deleted.
		final File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		// Also true when the path did not exist. Failures on children show only through the final
		// exists check.
		return file.delete() || !file.exists();
	}
}
