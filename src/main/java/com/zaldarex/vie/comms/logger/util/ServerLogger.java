package com.zaldarex.vie.comms.logger.util;

import com.zaldarex.server.container.server.logging.ActivityLogService;
import com.zaldarex.vie.comms.logger.Logger.LogEvent.Level;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Writes what the server itself reports to the activity log (bean serverLogger), with this host as the source.
 */
public class ServerLogger {

	/**
	 * Source type of every entry written here.
	 */
	private static final String SOURCE_TYPE = "SERVER";

	private final ActivityLogService activityLogService;
	private final String host;

	/**
	 * The host name is looked up once, here, and used for every entry; if the lookup fails,
	 * "localhost" is used instead.
	 */
	public ServerLogger(final ActivityLogService activityLogService) {
		this.activityLogService = activityLogService;
		String hostName;
		try {
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			hostName = "localhost";
		}
		this.host = hostName;
	}

	public void info(final String message) {
		info(message, null);
	}

	/**
	 * @param context named values (Domain, Environment, Activity Id, ...) shown in columns of their own
	 */
	public void info(final String message, final Map<String, String> context) {
		log(Level.INFO, message, context);
	}

	public void warn(final String message) {
		warn(message, null);
	}

	public void warn(final String message, final Map<String, String> context) {
		log(Level.WARN, message, context);
	}

	public void error(final String message) {
		// No overload with context; error entries always carry a null context.
		log(Level.ERROR, message, null);
	}

	private void log(final Level level, final String message, final Map<String, String> context) {
		// One timestamp fills both time arguments, so they are always equal.
		final long now = System.currentTimeMillis();
		activityLogService.log(now, now, level.name(), SOURCE_TYPE, host, "", message, context);
	}
}
