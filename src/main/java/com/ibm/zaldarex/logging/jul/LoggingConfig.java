package com.ibm.zaldarex.logging.jul;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Loads the java.util.logging configuration file, adjusts it for the running application (agent, engine or other)
 * and applies it to the LogManager.
 */
public class LoggingConfig {

	/**
	 * System property naming the base directory used to resolve a relative configuration file and the %b token.
	 */
	static final String LOGGING_BASE_DIR_PROPERTY = "logging.base.dir";

	/**
	 * Full path to the eclipse home directory.
	 */
	private static final String ECLIPSE_HOME_LOCATION_PROPERTY = "eclipse.home.location";

	/**
	 * Property defining the product being run.
	 */
	private static final String ECLIPSE_PRODUCT_PROPERTY = "eclipse.product";

	/**
	 * Property defining the specific eclipse application being run.
	 */
	private static final String ECLIPSE_APPLICATION_PROPERTY = "eclipse.application";

	private static final String JUL_CONFIG_FILE_PROPERTY = "java.util.logging.config.file";

	/**
	 * Any custom config properties that begin with this prefix <strong>and</strong> this is the agent application, will
	 * merged with the default configuration, with the prefix removed. This means that any custom configuration will
	 * override the built-in configuration.
	 */
	private static final String AGENT_PREFIX = "agent.";
	private static final String ENGINE_PREFIX = "engine.";

	/**
	 * Token at the start of the file handler pattern that is replaced by the canonical base directory.
	 */
	private static final String BASE_DIR_PATTERN_COMPONENT = "%b";

	/**
	 * Token in the file handler pattern that is replaced by the value of the <code>ENGINE_INSTANCE_NAME</code>
	 * environment variable.
	 */
	private static final String ENGINE_INSTANCE_NAME_PATTERN_COMPONENT = "%i";

	/**
	 * System property that can be set to turn on debugging in this class
	 */
	private static final String DEBUG = "com.ibm.greenat.logging.config.debug";

	/**
	 * System property to indicate that what we are running is a agent spawned engine
	 */
	private static final String AGENT_ENGINE_VM_ARG = "agent.spawned";

	static final String HANDLERS_PROPERTY = "handlers";

	static final String CONSOLE_HANDLER = "java.util.logging.ConsoleHandler";

	static final String FILE_HANDLER = "java.util.logging.FileHandler";

	static final String FILE_HANDLER_PATTERN_PROPERTY = "java.util.logging.FileHandler.pattern";

	static final String FILE_HANDLER_FORMATTER = "java.util.logging.FileHandler.formatter";

	static final String CONSOLE_HANDLER_FORMATTER = "java.util.logging.ConsoleHandler.formatter";

	static final String SIMPLE_FORMATTER = "java.util.logging.SimpleFormatter";

	static final String PRODUCT_PACKAGES_LEVEL_PROPERTY = "product_packages.level";

	static final String RUNTESTS_LOG_LEVEL_ENV_PROPERTY = "RUNTESTS_LOG_LEVEL";

	static final String RUNTESTS_LOG_LEVEL_VM_ARG = "runtests.log.level";

	static final String CONSOLE_HANDLER_LEVEL_PROPERTY = "java.util.logging.ConsoleHandler.level";

	static final String FILE_HANDLER_LEVEL_PROPERTY = "java.util.logging.FileHandler.level";

	static final String COM_GHC_LEVEL_PROPERTY = "com.talnoro.level";

	static final String COM_IBM_RATIONAL_LEVEL_PROPERTY = "com.ibm.rational.level";

	static final String COM_IBM_ZALDAREX_LEVEL_PROPERTY = "com.ibm.zaldarex.level";

	static final String COM_ZALDAREX_LEVEL_PROPERTY = "com.zaldarex.level";

	static final String COM_HCL_PRODUCTS_TEST_IT_LEVEL_PROPERTY = "com.hcl.products.test.it.level";

	static final String COM_HCL_ONETESTAPI_LEVEL_PROPERTY = "com.hcl.onetestapi.level";

	static final String ENGINE_INSTANCE_NAME = "ENGINE_INSTANCE_NAME";

	/*
	 * This is set while processing the configuration as we are modifying the JUL configuration at this point so may
	 * have to adjust some log file locations.
	 */
	private static String logsDirectory;

	/**
	 * Constructing an instance re-applies the whole configuration as a side effect.
	 */
	public LoggingConfig() {
		processConfiguration(null);
	}

	/**
	 * Returns null only when the config file property is unset. A relative path is tried against
	 * baseDir and, if not found there, is returned as given, which makes it relative to the
	 * working directory. Existence is never checked for an absolute path.
	 */
	public static File getLoggingFileLocation(File baseDir, boolean debug) {
		String propsLocation = System.getProperty(JUL_CONFIG_FILE_PROPERTY);
		if (debug) {
			System.err.println("[LoggingConfig] Properties location = " + propsLocation); //$NON-NLS-1$
		}
		if (propsLocation == null) {
			return null;
		}

		// Process the location, it can either be a full path or relative
		File loggingProps = new File(propsLocation);
		if (!loggingProps.isAbsolute()) {
			// It is a relative location, so see if we can find the file relative
			// to the base directory. If we're unable to locate the location we will
			// continue with the defined value.

			if (baseDir == null) {
				// getBaseDir never returns null; it falls back to ".".
				baseDir = getBaseDir(debug);
			}

			File loggingPropsFromBase = new File(baseDir, propsLocation);
			if (loggingPropsFromBase.exists()) {
				loggingProps = loggingPropsFromBase;
			} else if (debug) {
				System.err.println("[LoggingConfig] " + loggingPropsFromBase + " does not exist");
			}
		}
		return loggingProps;
	}

	/**
	 * Synchronized on the same class lock as processConfiguration, so callers see the value
	 * written during the last configuration.
	 */
	public static synchronized String getLogsDirectory() {
		return logsDirectory;
	}

	public static void setLevelForLoggingToFiles(Level fileLogLevel) {
		processConfiguration(fileLogLevel);
	}

	/**
	 *
	 * @param fileLogLevel
	 *            optional Level override for logging to file.
	 */
	private static synchronized void processConfiguration(Level fileLogLevel) {
		try {
			// If the debug flag is set to true, we write all status
			// messages to std.err
			boolean debug = "true".equals(System.getProperty(DEBUG)); //$NON-NLS-1$

			File baseDir = getBaseDir(debug);

			File loggingProps = getLoggingFileLocation(baseDir, debug);

			if (loggingProps == null) {
				return;
			}
			if (debug) {
				String loc = loggingProps.toString();
				try {
					loc = loggingProps.getCanonicalPath();
				} catch (IOException e) {
					// Ignore - this is purely informational
				}
				System.err.println("[LoggingConfig] Loaded config file: " + loc);
			}

			Properties props = new Properties();
			props.load(new FileInputStream(loggingProps));

			String application = System.getProperty(ECLIPSE_APPLICATION_PROPERTY);
			String product = System.getProperty(ECLIPSE_PRODUCT_PROPERTY);

			boolean isAgentApp = false;
			boolean isEngineApp = false;
			// Engine applications are checked first. The product property is consulted only for
			// the agent.
			if ("com.talnoro.ghTester.commandLine.application.application".equals(application)
					|| "com.talnoro.ghTester.engine.application.application".equals(application)
					|| "com.talnoro.ghTester.probe.application.application".equals(application)) {
				isEngineApp = true;

			} else if ("com.talnoro.ghTester.agent.application.application".equals(application)
					|| "com.talnoro.ghTester.agent.application.product".equals(product)) {
				isAgentApp = true;
			}

			updateProperties(props, baseDir, isAgentApp, isEngineApp, fileLogLevel, debug);

			if (debug) {
				System.err.println("[LoggingConfig] Updated configuration is:\n" + props); //$NON-NLS-1$
			}

			// The adjusted properties are written back out as bytes because readConfiguration
			// accepts only an InputStream.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			props.store(bout, ""); //$NON-NLS-1$
			byte[] data = bout.toByteArray();

			ByteArrayInputStream bin = new ByteArrayInputStream(data);

			// readConfiguration resets the LogManager, closing the current handlers and creating
			// new ones from the stored properties. The wrapping below must therefore come after
			// this call.
			LogManager.getLogManager().readConfiguration(bin);

			// For the agent or a engine spawned by the agent we replace the
			// header of each log file with the configured one.
			if (isAgentApp || (isEngineApp && "true".equals(System.getProperty(AGENT_ENGINE_VM_ARG)))) { //$NON-NLS-1$
				Logger rootLogger = Logger.getLogger(""); // get root logger //$NON-NLS-1$

				rootLogger.removeHandler(null);

				// configure wrapper formatters for all file handlers
				Handler[] rootHandlers = rootLogger.getHandlers();
				for (Handler handler : rootHandlers) {
					if (handler instanceof FileHandler) {
						// The wrapper keeps the handler's own formatter for records and the tail,
						// and replaces only the head.
						handler.setFormatter(new LogFileFormatter(handler.getFormatter())); // set wrapper formatter
					}
				}
			}
		} catch (Exception e) {
			// Errors are reported to stderr and never rethrown. A failure before readConfiguration
			// leaves the current LogManager configuration untouched.
			System.err.println("Unable to read logging configuration due to exception: " + e);
		}
	}

	/**
	 *
	 * @param props
	 *            configuration properties for java logging, this method modifies it and we assume already loaded with
	 *            configuration from a file.
	 * @param baseDir
	 *            the base directory where the file handler pattern refers to, this is most likely the parent of the
	 *            config directory, e.g. if config file is <code>[GhTester]/config/logging.properties</code> then this
	 *            would be the directory <code>[GhTester]</code>.
	 * @param isAgentApp
	 *            <code>true</code> if application activating the bundle is the agent, else false.
	 * @param isEngineApp
	 *            <code>true</code> if the application activating the bundle is the engine.
	 * @param fileLogLevel
	 *            optional Level override for logging to file.
	 * @param debug
	 *            true if the debug flag is set
	 * @throws Exception
	 *             if the base directory cannot be resolved
	 */
	static void updateProperties(Properties props, File baseDir, boolean isAgentApp, boolean isEngineApp,
			Level fileLogLevel, boolean debug) throws Exception {
		if (debug) {
			System.err.println("[LoggingConfig] isAgent: " + isAgentApp + " isEngine: " + isEngineApp); //$NON-NLS-1$
		}
		// Update main properties
		Map<String, String> toAdd = new HashMap<>();

		String currentAppPrefix = null;
		if (isAgentApp) {
			currentAppPrefix = AGENT_PREFIX;
		} else if (isEngineApp) {
			currentAppPrefix = ENGINE_PREFIX;
		}
		// remove and modify all properties that correspond to agent or engine
		// so that available properties to be updates are correct.
		Iterator<Entry<Object, Object>> it = props.entrySet().iterator();
		while (it.hasNext()) {
			Entry<Object, Object> e = it.next();

			// The casts rely on every key and value being a String, which holds for a file-loaded
			// Properties. Otherwise the ClassCastException surfaces in processConfiguration's
			// catch.
			String key = (String) e.getKey();
			String value = (String) e.getValue();
			// Keys for both prefixes are always dropped; only the running application's keys come
			// back, without the prefix. On the agent, "agent.handlers=X" becomes "handlers=X" and
			// replaces any base value, while "engine.*" keys are simply lost.
			if (key.startsWith(AGENT_PREFIX) || key.startsWith(ENGINE_PREFIX)) {
				it.remove();
			}
			// make sure the prefix is removed
			if (currentAppPrefix != null && key.startsWith(currentAppPrefix)) {
				toAdd.put(key.substring(currentAppPrefix.length(), key.length()), value);
			}
		}
		// update the agent/engine properties that we have overridden
		for (Entry<String, String> entry : toAdd.entrySet()) {
			// Re-added only after the loop, because putting into a Properties while iterating its
			// entry set makes the iterator throw ConcurrentModificationException.
			props.put(entry.getKey(), entry.getValue());
		}

		String pattern = (String) props.get(FILE_HANDLER_PATTERN_PROPERTY);
		// Only a leading %b is recognised. Once it is found, every %b is replaced. For example,
		// "%b/logs/app%g.log" with a base of /opt/app becomes "/opt/app/logs/app%g.log".
		// Canonicalising also turns the "." fallback into an absolute path.
		if (pattern != null && pattern.startsWith(BASE_DIR_PATTERN_COMPONENT)) {
			// Ensure that any %b pattern is set to this base directory - make sure to do
			// this on the canonical form
			pattern = pattern.replace(BASE_DIR_PATTERN_COMPONENT, baseDir.getCanonicalPath());
			props.setProperty(FILE_HANDLER_PATTERN_PROPERTY, pattern);
		}

		// If we're sharing a configuration amongst engine instances, we
		// need to tag the log file with an instance number. To do this
		// we replace the token %i in the java.util.logging.FileHandler.pattern
		// property with the value of the ENGINE_INSTANCE_NAME environment
		// variable.
		String engineInstanceName = System.getenv().get(ENGINE_INSTANCE_NAME);
		// Read again because the %b substitution above may have rewritten the pattern.
		pattern = (String) props.get(FILE_HANDLER_PATTERN_PROPERTY);
		if (isEngineApp && engineInstanceName != null && pattern != null) {
			props.setProperty(FILE_HANDLER_PATTERN_PROPERTY, insertEngineName(pattern, engineInstanceName));
		}

		// Removed because this key is not a logger name. It is a single setting spread over the
		// product package loggers below, and an unparseable value is ignored.
		String packagesLevelString = (String) props.remove(PRODUCT_PACKAGES_LEVEL_PROPERTY);
		Level packagesLevel = null;
		if (packagesLevelString != null) {
			try {
				packagesLevel = Level.parse(packagesLevelString);
			} catch (Exception e) {
				packagesLevel = null;
			}
		}

		// If this is being run via 'runtests' we might want to change the logging levels
		// to allow greater detail. 'runtests' sets the environment property 'RUNTESTS_LOG_LEVEL'
		// to communicate the required level.
		// A command line, system property arg runtests.log.level can also be used to set the level, and will
		// override the environment property.

		boolean matchFileHandlerToOverrideLevel = false;
		boolean matchConsoleHandlerToOverrideLevel = false;
		if (isEngineApp) {

			// Applies only to engines. The system property wins over the environment variable, and
			// an unrecognised name leaves packagesLevel as it was.
			String runTestsLogLevel = System.getProperty(RUNTESTS_LOG_LEVEL_VM_ARG);
			if (runTestsLogLevel == null) {
				runTestsLogLevel = System.getenv(RUNTESTS_LOG_LEVEL_ENV_PROPERTY);
			}
			if (runTestsLogLevel != null) {
				Level level = getJulLevel(runTestsLogLevel);
				if (level != null) {
					packagesLevel = level;
					matchConsoleHandlerToOverrideLevel = true;
					matchFileHandlerToOverrideLevel = true;
				}
			}
		}

		// Applied after the runtests level, so an explicit file level replaces it. Only the file
		// handler is flagged to follow it.
		if (fileLogLevel != null) {
			packagesLevel = fileLogLevel;
			if (debug) {
				System.err.println("[LoggingConfig] Logging to file has been set to level " + packagesLevel.getName());
			}
			matchFileHandlerToOverrideLevel = true;
		}

		if (packagesLevel != null) {
			props.setProperty(COM_GHC_LEVEL_PROPERTY, packagesLevel.getName());
			props.setProperty(COM_IBM_RATIONAL_LEVEL_PROPERTY, packagesLevel.getName());
			props.setProperty(COM_IBM_ZALDAREX_LEVEL_PROPERTY, packagesLevel.getName());
			props.setProperty(COM_ZALDAREX_LEVEL_PROPERTY, packagesLevel.getName());
			props.setProperty(COM_HCL_PRODUCTS_TEST_IT_LEVEL_PROPERTY, packagesLevel.getName());
			props.setProperty(COM_HCL_ONETESTAPI_LEVEL_PROPERTY, packagesLevel.getName());
		}

		// The result is OFF unless at least one it.logging.level.* property produced a level.
		Level mostDetailedOverrideLevel = applyVMArgLogLevels(props);
		if (mostDetailedOverrideLevel.intValue() != Level.OFF.intValue()) {
			matchConsoleHandlerToOverrideLevel = true;
			matchFileHandlerToOverrideLevel = true;
		}

		// A lower intValue means more detail, so the finer of the two levels wins. For example,
		// packages FINE (500) and a VM argument of FINER (400) give FINER. With no VM argument the
		// override is OFF, so any packagesLevel wins.
		final Level levelToMatch;
		if (packagesLevel == null) {
			levelToMatch = mostDetailedOverrideLevel;
		} else if (packagesLevel.intValue() < mostDetailedOverrideLevel.intValue()) {
			levelToMatch = packagesLevel;
		} else {
			levelToMatch = mostDetailedOverrideLevel;
		}

		if (levelToMatch.intValue() != Level.OFF.intValue()) {
			// Lower the console and file handler levels where needed so that
			// the override level is not filtered out by the handlers.

			if (matchConsoleHandlerToOverrideLevel) {
				String existingConsoleString = props.getProperty(CONSOLE_HANDLER_LEVEL_PROPERTY);
				// A missing or unparseable handler level counts as OFF, so any override lowers it.
				// Handler levels are only ever lowered here, never raised.
				Level existingConsoleLevel = Level.OFF;
				if (existingConsoleString != null) {
					try {
						existingConsoleLevel = Level.parse(existingConsoleString);
					} catch (Exception e) {
						// Ignore
					}
				}
				if (levelToMatch.intValue() < existingConsoleLevel.intValue()) {
					props.setProperty(CONSOLE_HANDLER_LEVEL_PROPERTY, levelToMatch.getName());
				}
			}

			if (matchFileHandlerToOverrideLevel) {
				String existingFileString = props.getProperty(FILE_HANDLER_LEVEL_PROPERTY);
				Level existingFileLevel = Level.OFF;
				if (existingFileString != null) {
					try {
						existingFileLevel = Level.parse(existingFileString);
					} catch (Exception e) {
						// Ignore
					}
				}
				if (levelToMatch.intValue() < existingFileLevel.intValue()) {
					props.setProperty(FILE_HANDLER_LEVEL_PROPERTY, levelToMatch.getName());
				}
			}
		}

		// These defaults apply only when the configuration file does not set its own level for the
		// logger.
		if (!props.containsKey("org.apache.commons.vfs2.level"))
			props.setProperty("org.apache.commons.vfs2.level", "WARNING");
		if (!props.containsKey("org.apache.camel.level"))
			props.setProperty("org.apache.camel.level", "WARNING");
		if (!props.containsKey("org.apache.camel.impl.osgi.Activator.level"))
			props.setProperty("org.apache.camel.impl.osgi.Activator.level", "WARNING");
		if (!props.containsKey("org.apache.kafka.level"))
			props.setProperty("org.apache.kafka.level", "WARNING");
		if (!props.containsKey("org.mongodb.driver.level"))
			props.setProperty("org.mongodb.driver.level", "WARNING");
		if (!props.containsKey("com.hcl.products.test.common.licensing.key.level"))
			props.setProperty("com.hcl.products.test.common.licensing.key.level", "WARNING");
		if (!props.containsKey("com.hcl.test.level"))
			props.setProperty("com.hcl.test.level", "WARNING");

		if (isEngineApp && "true".equals(System.getProperty(AGENT_ENGINE_VM_ARG))) {
			String handlers = props.getProperty(HANDLERS_PROPERTY);
			if (handlers == null || handlers.trim().isEmpty()) {
				handlers = CONSOLE_HANDLER;
			} else {
				// This is a substring check, so any handler name containing the console class name
				// counts as present.
				if (!handlers.contains(CONSOLE_HANDLER)) {
					handlers = handlers.trim() + ", " + CONSOLE_HANDLER;
				}
			}
			// This runs after the override lowering, so an agent-spawned engine's console level is
			// always WARNING, whatever was set above.
			props.setProperty(CONSOLE_HANDLER_LEVEL_PROPERTY, Level.WARNING.getName());
			props.setProperty(HANDLERS_PROPERTY, handlers);
			if (debug) {
				System.err.println("[LoggingConfig] Configured agent spawned engine console logging");
			}
		}

		if (props.getProperty(FILE_HANDLER_FORMATTER) == null) {
			props.setProperty(FILE_HANDLER_FORMATTER, SIMPLE_FORMATTER);
		}
		if (props.getProperty(CONSOLE_HANDLER_FORMATTER) == null) {
			props.setProperty(CONSOLE_HANDLER_FORMATTER, SIMPLE_FORMATTER);
		}

		String handlers = (String) props.get(HANDLERS_PROPERTY);
		// logsDirectory changes only when FileHandler is listed with a pattern. Otherwise it keeps
		// any value from an earlier call.
		if (handlers != null && handlers.contains(FILE_HANDLER)) {
			String filePattern = (String) props.get(FILE_HANDLER_PATTERN_PROPERTY);
			if (filePattern != null) {
				logsDirectory = determineLogsDirectory(filePattern, debug);
			}
		}
	}

	/**
	 * Replaces instances of token %i in the passed in <code>pattern</code> with the passed in <code>value</code>.
	 * However must ensure that any occurrences of %% are first replaced. This will prevent an issue with the following
	 * type of string, - passed as the value parameter <code>jitb</code>; - passed in pattern
	 * <code>my--%%i--.log</code>.
	 * <p>
	 * If the above is processed incorrectly it will result in <code>my--%jitb--.log</code>.
	 *
	 * @param pattern
	 *            the file handler pattern
	 * @param value
	 *            the engine instance name
	 * @return the modified pattern after the token has been replaced
	 */
	static String insertEngineName(String pattern, String value) {
		pattern = pattern.replace("%%", "_PERC_PERC_");
		pattern = pattern.replace(ENGINE_INSTANCE_NAME_PATTERN_COMPONENT, value);
		pattern = pattern.replace("_PERC_PERC_", "%%");
		return pattern;
	}

	private static Level applyVMArgLogLevels(Properties props) {
		Level mostDetailed = Level.OFF;

		// Apply any package and logging level pairs specified from the command line
		Properties sysProps = System.getProperties();
		for (Entry<Object, Object> e : sysProps.entrySet()) {
			if (e.getKey() instanceof String && e.getValue() instanceof String) {
				String key = (String) e.getKey();
				// For example, -Dit.logging.level.com.foo=DEBUG adds "com.foo.level=FINEST".
				// Non-String entries, an empty package name and unrecognised levels are skipped.
				if (key.startsWith("it.logging.level.")) {
					String packageName = key.replace("it.logging.level.", "");
					if (packageName.length() > 0) {
						Level level = getJulLevel((String) e.getValue());
						if (level != null) {
							props.put(packageName + ".level", level.getName());
							if (level.intValue() < mostDetailed.intValue()) {
								mostDetailed = level;
							}
						}
					}
				}
			}
		}
		return mostDetailed;
	}

	/**
	 * Level names are matched case-insensitively and include log4j-style aliases: DEBUG maps to
	 * FINEST, WARN to WARNING and ERROR to SEVERE. CONFIG, ALL, OFF and numeric values return
	 * null.
	 */
	private static Level getJulLevel(String level) {
		if ("DEBUG".equalsIgnoreCase(level) || "FINEST".equalsIgnoreCase(level)) {
			return Level.FINEST;
		} else if ("FINER".equalsIgnoreCase(level)) {
			return Level.FINER;
		} else if ("FINE".equalsIgnoreCase(level)) {
			return Level.FINE;
		} else if ("INFO".equalsIgnoreCase(level)) {
			return Level.INFO;
		} else if ("WARN".equalsIgnoreCase(level) || "WARNING".equalsIgnoreCase(level)) {
			return Level.WARNING;
		} else if ("ERROR".equalsIgnoreCase(level) || "SEVERE".equalsIgnoreCase(level)) {
			return Level.SEVERE;
		} else {
			return null;
		}
	}

	private static File getBaseDir(boolean debug) {
		// Determine the base directory
		File baseDir = null;
		// First see if it is set as a system property
		String loggingBaseDir = System.getProperty(LOGGING_BASE_DIR_PROPERTY);
		if (debug) {
			System.err.println("[LoggingConfig] Logging base directory = " + loggingBaseDir); //$NON-NLS-1$
		}
		if (loggingBaseDir != null) {
			baseDir = new File(loggingBaseDir);
		}

		// Not set as system property, so if we're running in Eclipse use
		// the Eclipse home directory
		if (baseDir == null) {
			String eclipseHome = System.getProperty(ECLIPSE_HOME_LOCATION_PROPERTY);
			if (debug) {
				System.err.println("[LoggingConfig] Eclipse home directory = " + eclipseHome); //$NON-NLS-1$
			}
			if (eclipseHome != null) {
				try {
					// eclipse.home.location holds a URL such as "file:/opt/app/", and only its
					// path part is used.
					URL url = new URL(eclipseHome);
					String path = url.getPath();
					baseDir = new File(path);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}

		// If we still haven't found a base directory, revert to the current working directory
		if (baseDir == null) {
			baseDir = new File("."); //$NON-NLS-1$
		}
		return baseDir;
	}

	/**
	 * Returns a directory location that is potentially matching the directory used to log to by the FileHandler, which
	 * is based on the java SE documented pattern format. Examples are /ghtester/logs/log.%g.log -> /ghtester/logs
	 * java.io.tmpdir/mylog.%g.log -> java.io.tmpdir
	 *
	 * @param pattern
	 *            the configured file handler pattern
	 * @param debug
	 *            true if the debug flag is set
	 * @return a string representing the directory containing the logs, can be null if the directory could not be
	 *         resolved.
	 */
	static String determineLogsDirectory(String pattern, boolean debug) {
		if (pattern == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();

		// For example, "%t/logs/app%g.log" with a tmpdir of /tmp resolves to "/tmp/logs/app1.log",
		// giving "/tmp/logs".
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '%') {
				if ((i + 1) >= pattern.length()) {
					// Just finish we reached the end
					break;
				}
				i++;
				char c2 = pattern.charAt(i);
				switch (c2) {
				case '%':
					sb.append("%");
					break;
				// %g and %u become fixed digits purely to yield a concrete file name. Only its
				// parent directory is used.
				case 'g':
					// This token may be used for rotation to number files.
					// if such rotation is enabled we will convert to a '1'
					// to be
					// used as a replacement value.
					sb.append("1");
					break;
				// %h and %t discard everything before them, so the result starts at that
				// directory.
				case 'h':
					// This token represents the users home directory.
					sb.delete(0, sb.length()); // Delete previous content
					sb.append(System.getProperty("user.home"));
					break;
				case 't':
					// This token represents the location where we might
					// store
					// temporary files.
					sb.delete(0, sb.length()); // Delete previous content
					String tmp = System.getProperty("java.io.tmpdir");
					if (tmp != null) {
						sb.append(tmp);
					} else {
						// We have to use a default value.
						sb.append(System.getProperty("user.home"));
					}
					break;
				case 'u':
					// This token is documented to be a unique number to
					// resolve conflicts; we use the value '2' for it.
					sb.append("2");
					break;
				// Unknown tokens keep the character and drop the %, and a lone trailing % is
				// dropped.
				default:
					sb.append(c2);
					break;
				}
				;
			} else {
				sb.append(c);
			}
		}

		// Now we have resolved as much as possible, change the path
		String resolved = sb.toString().replace('/', File.separatorChar);
		// A pattern with no directory part has no parent, and null is returned.
		File dir = new File(resolved).getParentFile();
		if (dir != null) {
			try {
				return dir.getCanonicalPath();
			} catch (IOException e) {
				if (debug) {
					System.err.println("[LoggingConfig] Failed to resolve logs location due to exception: " + e);
				}
			}
		}
		return null;
	}

}
