package com.zaldarex.server.container.server.util;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A writer that drops all it is given.
 */
public class NullPrintWriter extends PrintWriter {

	/**
	 * For calls that demand a PrintWriter whose output is not wanted.
	 */
	public NullPrintWriter() {
		super(Writer.nullWriter());
	}
}
