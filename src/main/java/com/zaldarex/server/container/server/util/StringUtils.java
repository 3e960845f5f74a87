/*
 * Small text helpers: a test for null or whitespace-only strings, and reading a whole stream into
 * a UTF-8 string.
 */
package com.zaldarex.server.container.server.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isBlank(final String value) {
		// trim drops every character up to the space, so a string of only tabs or newlines counts
		// as blank, as does null.
		return value == null || value.trim().isEmpty();
	}

	/**
	 * Reads the stream to its end as UTF-8 text; the stream is left open.
	 */
	public static String getInputStreamAsString(final InputStream input) {
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			input.transferTo(out);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// The IOException is wrapped unchecked so callers need no throws clause; the stream is
			// still not closed here.
			throw new UncheckedIOException(e);
		}
	}
}
