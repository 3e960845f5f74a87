package com.ibm.zaldarex.logging.jul;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Formatter for the log file that replaces the header with a configurable one (blank by default). This is only useful
 * for agent or engine.
 */
public class LogFileFormatter extends Formatter {

	/**
	 * Static and volatile, so one header set anywhere applies to every wrapping formatter and is
	 * visible across threads.
	 */
	private static volatile String header = "";

	private Formatter delegate;

	public LogFileFormatter(Formatter formatter) {
		delegate = formatter;
	}

	/**
	 * Sets the header to apply. By default the header will be blank.
	 * 
	 * @param fileHeader
	 *            the header, can include new lines as these will not be escaped
	 */
	public static void setLogFileHeader(String fileHeader) {
		// Null leaves the current header unchanged.
		if (null != fileHeader) {
			header = fileHeader;
		}
	}

	@Override
	public String format(LogRecord record) {
		// Records are formatted by the wrapped formatter; only the head is replaced.
		return delegate.format(record);
	}

	@Override
	public String getHead(Handler h) {
		return header;
	}

	@Override
	public String getTail(Handler h) {
		return delegate.getTail(h);
	}
}
