/*
 * Converts bytes to and from base64 text, the form the password key file and the encrypted
 * password strings use.
 */
package com.zaldarex.server.container.server.security.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class CryptUtils {

	private CryptUtils() {
	}

	public static String base64Encode(final byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * @throws IllegalArgumentException if the text is not base64
	 */
	public static byte[] base64Decode(final String text) {
		// The MIME decoder skips line breaks and other characters outside the base64 alphabet, so
		// wrapped text still decodes; a null text throws NullPointerException.
		return Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
	}
}
