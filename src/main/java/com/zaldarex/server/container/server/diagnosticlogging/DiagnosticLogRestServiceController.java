/*
 * Accepts an HTTP POST body of raw bytes and reads one length-delimited protobuf LogEventSet from
 * it. It converts the set to LogEvent objects and hands them to DiagnosticLogService to store. An
 * unreadable or empty body ends the request with InvalidDataException, and a body that parses
 * answers 200 with an empty response.
 */
package com.zaldarex.server.container.server.diagnosticlogging;

import com.ibm.zaldarex.logging.net.protobuf.LogEventMessageFactory;
import com.ibm.zaldarex.logging.net.protobuf.LogEventMessages.LogEventSet;
import com.zaldarex.server.container.server.rest.InvalidDataException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Receives the log events that the logging library's BufferedNetLogAppender posts to rest/logging/: one delimited
 * protobuf LogEventSet a request, stored in the diagnostic log.
 */
@Controller
public class DiagnosticLogRestServiceController {

	private static final Logger logger = Logger.getLogger(DiagnosticLogRestServiceController.class.getName());

	private final DiagnosticLogService diagnosticLogService;

	public DiagnosticLogRestServiceController(final DiagnosticLogService diagnosticLogService) {
		this.diagnosticLogService = diagnosticLogService;
	}

	@RequestMapping(value = "/", method = RequestMethod.POST)
	@ResponseStatus(HttpStatus.OK)
	public void log(final @RequestBody byte[] body) {
		final LogEventSet events;
		try {
			// parseDelimitedFrom reads a length prefix and then only that many bytes, so it
			// ignores any data after the first set; it returns null when the stream ends before
			// any message.
			events = LogEventSet.parseDelimitedFrom(new ByteArrayInputStream(body));
		} catch (IOException e) {
			logger.log(Level.WARNING, "Unable to parse incoming log events", e);
			throw new InvalidDataException();
		}
		// An empty body lands here, since there is no message to read.
		if (events == null) {
			throw new InvalidDataException();
		}
		// The server's current time is passed along with the set when it is converted to LogEvent
		// objects.
		diagnosticLogService.log(LogEventMessageFactory.parseMessageSet(events, System.currentTimeMillis()));
	}
}
