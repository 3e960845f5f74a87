package com.zaldarex.server.container.server.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtils {

	private ExceptionUtils() {
	}

	/**
	 * @return the throwable with its stack trace and causes, as printed
	 */
	public static String throwableToString(final Throwable throwable) {
		final StringWriter writer = new StringWriter();
		// printStackTrace also prints every cause and suppressed exception, so the text can be
		// long.
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
